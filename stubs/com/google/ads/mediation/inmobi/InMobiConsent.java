/* Stand-in for the InMobi adapter's InMobiConsent (not served here): keeps the consent object. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject consent;

    private InMobiConsent() {
    }

    public static synchronized void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }
}
