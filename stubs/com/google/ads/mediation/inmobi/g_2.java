/* Stand-in for the InMobi adapter's consent holder g_2 (not served here): keeps the consent object. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class g_2 {
    private static JSONObject consent;

    private g_2() {
    }

    public static synchronized void b(JSONObject consentObject) {
        consent = consentObject;
    }
}
