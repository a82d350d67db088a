/* Stand-in for Google Analytics' Tracker (not served here): logs hits; no network. */
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sends (logs) a hit. */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit tid=" + trackingId
                + " category=" + hit.get(HitBuilders.KEY_CATEGORY)
                + " action=" + hit.get(HitBuilders.KEY_ACTION));
    }
}
