/* Stand-in for the InMobi adapter's ad listener k_2 (not served here): the InMobi ads report their load result here. */
package com.google.ads.mediation.inmobi;

public interface k_2 {
    /** ad is the f_2, l_2 or o_2 that loaded. */
    void onLoaded(Object ad);

    void onLoadFailed(Object ad, String message);
}
