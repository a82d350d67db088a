/* Stand-in for ironSource's IronSource (not served here): keeps consent and metadata; no network. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IronSource {
    private static volatile boolean consent;
    private static final Map<String, String> metaData = new ConcurrentHashMap<>();

    private IronSource() {
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    /** Nothing runs in the background here, so there is nothing to pause. */
    public static void onPause(Activity activity) {
    }

    /** Nothing to resume. */
    public static void onResume(Activity activity) {
    }
}
