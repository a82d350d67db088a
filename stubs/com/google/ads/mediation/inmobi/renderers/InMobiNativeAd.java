/* Stand-in for the InMobi adapter's InMobiNativeAd (not served here): loads an InMobiNativeWrapper from the bid. */
package com.google.ads.mediation.inmobi.renderers;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiAdLoadListener;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.ads.mediation.inmobi.InMobiNativeWrapper;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;

public abstract class InMobiNativeAd extends InMobiAdLoader<InMobiNativeWrapper> {
    protected final MediationNativeAdConfiguration mediationNativeAdConfiguration;

    public InMobiNativeAd(MediationNativeAdConfiguration mediationNativeAdConfiguration,
            MediationAdLoadCallback callback, InMobiInitializer inMobiInitializer,
            InMobiAdFactory factory) {
        super(mediationNativeAdConfiguration, callback, inMobiInitializer, factory);
        this.mediationNativeAdConfiguration = mediationNativeAdConfiguration;
    }

    @Override
    protected InMobiNativeWrapper createAd(InMobiAdFactory factory, Context context, InMobiAdLoadListener listener) {
        return factory.newNative(context, listener);
    }
}
