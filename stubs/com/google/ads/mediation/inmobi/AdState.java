/* Stand-in helper for the InMobi adapter's ads (not served here): what an ad keeps and its simulated bid load. */
package com.google.ads.mediation.inmobi;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class AdState {
    private final InMobiAdLoadListener listener;
    Map<String, String> extras = Collections.emptyMap();
    String keywords = "";
    byte[] bidResponse;

    AdState(InMobiAdLoadListener listener) {
        this.listener = listener;
    }

    void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(extras));
    }

    /** Keeps a copy of the bid and posts the result: failure for missing or empty bytes. */
    void load(final Object ad, byte[] bid) {
        bidResponse = bid == null ? null : bid.clone();
        final boolean ok = bidResponse != null && bidResponse.length > 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onLoaded(ad);
            } else {
                listener.onLoadFailed(ad, "Empty bid response.");
            }
        });
    }
}
