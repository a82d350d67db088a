/* Stand-in for the InMobi adapter's InMobiRewardedAd (not served here): loads an InMobiInterstitialWrapper from the bid. */
package com.google.ads.mediation.inmobi.renderers;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiAdLoadListener;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiInterstitialWrapper;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public abstract class InMobiRewardedAd extends InMobiAdLoader<InMobiInterstitialWrapper> {
    protected final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;

    public InMobiRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback callback, InMobiInitializer inMobiInitializer,
            InMobiAdFactory factory) {
        super(mediationRewardedAdConfiguration, callback, inMobiInitializer, factory);
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
    }

    @Override
    protected InMobiInterstitialWrapper createAd(InMobiAdFactory factory, Context context, InMobiAdLoadListener listener) {
        return factory.newInterstitial(context, listener);
    }
}
