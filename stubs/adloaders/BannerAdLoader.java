/* Stand-in for the InMobi adapter's BannerAdLoader (not served here): loads an f_2 banner from the bid. */
package adloaders;

import android.content.Context;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.f_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public abstract class BannerAdLoader extends InMobiAdLoader<f_2> {
    protected final MediationBannerAdConfiguration mediationBannerAdConfiguration;

    public BannerAdLoader(MediationBannerAdConfiguration mediationBannerAdConfiguration,
            MediationAdLoadCallback callback, k_2 listener, c_2 factory) {
        super(mediationBannerAdConfiguration, callback, listener, factory);
        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
    }

    @Override
    protected f_2 createAd(c_2 factory, Context context, k_2 listener) {
        return factory.newBanner(context, listener);
    }
}
