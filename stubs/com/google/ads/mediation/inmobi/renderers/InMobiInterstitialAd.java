/* Stand-in for the InMobi adapter's InMobiInterstitialAd (not served here): loads an InMobiInterstitialWrapper from the bid. */
package com.google.ads.mediation.inmobi.renderers;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiAdLoadListener;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiInterstitialWrapper;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public abstract class InMobiInterstitialAd extends InMobiAdLoader<InMobiInterstitialWrapper> {
    protected final MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration;

    public InMobiInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            MediationAdLoadCallback callback, InMobiInitializer inMobiInitializer,
            InMobiAdFactory factory) {
        super(mediationInterstitialAdConfiguration, callback, inMobiInitializer, factory);
        this.mediationInterstitialAdConfiguration = mediationInterstitialAdConfiguration;
    }

    @Override
    protected InMobiInterstitialWrapper createAd(InMobiAdFactory factory, Context context, InMobiAdLoadListener listener) {
        return factory.newInterstitial(context, listener);
    }
}
