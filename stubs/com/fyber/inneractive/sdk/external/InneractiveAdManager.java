/* Stand-in for Fyber's InneractiveAdManager (not served here): keeps the consent settings; no network. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    private static volatile boolean gdprConsent;
    private static volatile String gdprConsentString;

    private InneractiveAdManager() {
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }
}
