/* Stand-in base for the InMobi adapter's bid loaders (not served here): makes the InMobi ad, has it load the bid, reports to the host. */
package com.google.ads.mediation.inmobi.renderers;

import android.content.Context;

import com.google.ads.mediation.inmobi.InMobiAdFactory;
import com.google.ads.mediation.inmobi.InMobiAdLoadListener;
import com.google.ads.mediation.inmobi.InMobiInitializer;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class InMobiAdLoader<T> {
    private final MediationAdConfiguration configuration;
    protected final MediationAdLoadCallback callback;
    protected final InMobiAdFactory factory;
    private T ad;

    /** The stand-in InMobi SDK needs no start-up, so inMobiInitializer is not used. */
    protected InMobiAdLoader(MediationAdConfiguration configuration, MediationAdLoadCallback callback,
            InMobiInitializer inMobiInitializer, InMobiAdFactory factory) {
        this.configuration = configuration;
        this.callback = callback;
        this.factory = factory;
    }

    /** Fails at once without a bid response; else makes the ad, configures it and waits for its load report. */
    public void loadAd() {
        String bid = configuration.getBidResponse();
        if (bid == null || bid.isEmpty()) {
            callback.onFailure("Missing bid response.");
            return;
        }
        ad = createAd(factory, configuration.getContext(), new InMobiAdLoadListener() {
            @Override
            public void onLoaded(Object loaded) {
                callback.onSuccess(InMobiAdLoader.this);
            }

            @Override
            public void onLoadFailed(Object failed, String message) {
                callback.onFailure(message);
            }
        });
        internalLoadAd(ad);
    }

    /** The InMobi ad made by loadAd (null before). */
    public T getAd() {
        return ad;
    }

    protected abstract T createAd(InMobiAdFactory factory, Context context, InMobiAdLoadListener listener);

    protected abstract void internalLoadAd(T ad);
}
