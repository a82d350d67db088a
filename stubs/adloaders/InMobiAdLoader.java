/* Stand-in base for the InMobi adapter's bid loaders (not served here): makes the InMobi ad, has it load the bid, reports to the host. */
package adloaders;

import android.content.Context;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class InMobiAdLoader<T> {
    private final MediationAdConfiguration configuration;
    protected final MediationAdLoadCallback callback;
    protected final k_2 listener;
    protected final c_2 factory;
    private T ad;

    protected InMobiAdLoader(MediationAdConfiguration configuration, MediationAdLoadCallback callback,
            k_2 listener, c_2 factory) {
        this.configuration = configuration;
        this.callback = callback;
        this.listener = listener;
        this.factory = factory;
    }

    /** Fails at once without a bid response; else makes the ad, configures it and waits for its load report. */
    public void loadAd() {
        String bid = configuration.getBidResponse();
        if (bid == null || bid.isEmpty()) {
            callback.onFailure("Missing bid response.");
            return;
        }
        ad = createAd(factory, configuration.getContext(), new k_2() {
            @Override
            public void onLoaded(Object loaded) {
                callback.onSuccess(InMobiAdLoader.this);
                if (listener != null) {
                    listener.onLoaded(loaded);
                }
            }

            @Override
            public void onLoadFailed(Object failed, String message) {
                callback.onFailure(message);
                if (listener != null) {
                    listener.onLoadFailed(failed, message);
                }
            }
        });
        configureBid(ad);
    }

    /** The InMobi ad made by loadAd (null before). */
    public T getAd() {
        return ad;
    }

    protected abstract T createAd(c_2 factory, Context context, k_2 listener);

    protected abstract void configureBid(T ad);
}
