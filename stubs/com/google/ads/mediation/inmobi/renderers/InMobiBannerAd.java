/* Stand-in for the InMobi adapter's InMobiBannerAd (not served here): loads an InMobiBannerWrapper from the bid. */
package com.google.ads.mediation.inmobi.renderers;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiBannerWrapper;
import com.google.ads.mediation.inmobi.InMobiAdLoadListener;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public abstract class InMobiBannerAd extends InMobiAdLoader<InMobiBannerWrapper> {
    protected final MediationBannerAdConfiguration mediationBannerAdConfiguration;

    public InMobiBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration,
            MediationAdLoadCallback callback, InMobiInitializer inMobiInitializer,
            InMobiAdFactory factory) {
        super(mediationBannerAdConfiguration, callback, inMobiInitializer, factory);
        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
    }

    @Override
    protected InMobiBannerWrapper createAd(InMobiAdFactory factory, Context context, InMobiAdLoadListener listener) {
        return factory.newBanner(context, listener);
    }
}
