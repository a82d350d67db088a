/* Stand-in base for the Google Mobile Ads SDK's full-screen ads (not served here): load and show are simulated, no network. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final int ERROR_SHOW_FAILED = 2;

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts shown, impression and dismissed (the user closes it at once); an ad shows only once. */
    public void show(Activity activity) {
        final String problem = activity == null ? "No activity to show the ad in."
                : shown ? "The ad has already been shown." : null;
        shown = shown || problem == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback cb = callback;
            if (cb == null) {
                return;
            }
            if (problem != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(ERROR_SHOW_FAILED, problem, AdError.DOMAIN));
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            cb.onAdDismissedFullScreenContent();
        });
    }

    /** Posts onAdLoaded(ad), or onAdFailedToLoad when the ad unit id is missing. */
    protected static <T> void deliver(final AdLoadCallback<T> callback, final String adUnitId, final T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_INVALID_REQUEST,
                        "Ad unit ID is missing.", AdError.DOMAIN));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
