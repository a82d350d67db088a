/* Stand-in base for the InMobi adapter's bid loaders (not served here): makes the InMobi ad, has it load the bid, reports to the host. */
package adloaders;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.inmobi.c_2;
import com.google.ads.mediation.inmobi.k_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class InMobiAdLoader<T> {
    private final MediationAdConfiguration configuration;
    protected final MediationAdLoadCallback callback;
    protected final k_2 listener;
    protected final c_2 factory;
    private T ad;
    private Object adCallback;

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
        ad = createAd(factory, configuration.getContext(), placementId(), new k_2() {
            @Override
            public void onLoaded(Object loaded) {
                adCallback = callback.onSuccess(InMobiAdLoader.this);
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

    protected abstract T createAd(c_2 factory, Context context, long placementId, k_2 listener);

    protected abstract void configureBid(T ad);

    /** Posts to the host's interstitial callback: opened, impression, closed; or failed to show. */
    protected void reportShow(final boolean shown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!(adCallback instanceof MediationInterstitialAdCallback)) {
                return;
            }
            MediationInterstitialAdCallback cb = (MediationInterstitialAdCallback) adCallback;
            if (shown) {
                cb.onAdOpened();
                cb.reportAdImpression();
                cb.onAdClosed();
            } else {
                cb.onAdFailedToShow(new AdError(2, "The ad is not ready or was already shown.", AdError.DOMAIN));
            }
        });
    }

    /** The "placementid" server parameter as a number, 0 when absent or not a number. */
    private long placementId() {
        String value = configuration.getServerParameters().getString("placementid");
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
