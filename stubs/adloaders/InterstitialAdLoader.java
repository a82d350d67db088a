/* Stand-in for the InMobi adapter's InterstitialAdLoader (not served here): loads an l_2 from the bid. */
package adloaders;

import android.content.Context;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.l_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public abstract class InterstitialAdLoader extends InMobiAdLoader<l_2> {
    protected final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration;

    public InterstitialAdLoader(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            MediationAdLoadCallback callback, k_2 listener, c_2 factory) {
        super(mediationInterstitialAdConfiguration, callback, listener, factory);
        this.mediationInterstitialAdConfiguration = mediationInterstitialAdConfiguration;
    }

    @Override
    protected l_2 createAd(c_2 factory, Context context, k_2 listener) {
        return factory.newInterstitial(context, listener);
    }
}
