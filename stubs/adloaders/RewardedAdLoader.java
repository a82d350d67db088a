/* Stand-in for the InMobi adapter's RewardedAdLoader (not served here): loads an l_2 from the bid and shows it. */
package adloaders;

import android.content.Context;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.ads.mediation.inmobi.l_2;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public abstract class RewardedAdLoader extends InMobiAdLoader<l_2> implements MediationInterstitialAd {
    protected final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;

    public RewardedAdLoader(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback callback, k_2 listener, c_2 factory) {
        super(mediationRewardedAdConfiguration, callback, listener, factory);
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
    }

    @Override
    protected l_2 createAd(c_2 factory, Context context, long placementId, k_2 listener) {
        return factory.newInterstitial(context, placementId, listener);
    }

    @Override
    protected abstract void configureBid(l_2 inMobiInterstitial);

    @Override
    public void showAd(Context context) {
        l_2 ad = getAd();
        reportShow(ad != null && ad.show(context));
    }
}
