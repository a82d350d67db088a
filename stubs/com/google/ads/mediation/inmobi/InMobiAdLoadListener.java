/* Stand-in helper for the InMobi adapter's ads (not served here): the InMobi ads report their load result here. */
package com.google.ads.mediation.inmobi;

public interface InMobiAdLoadListener {
    /** ad is the banner, interstitial or native wrapper that loaded. */
    void onLoaded(Object ad);

    void onLoadFailed(Object ad, String message);
}
