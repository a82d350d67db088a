/* Stand-in for the InMobi adapter's ad factory c_2 (not served here): makes the InMobi banner, interstitial and native ads. */
package com.google.ads.mediation.inmobi;

import android.content.Context;

public class c_2 {
    public f_2 newBanner(Context context, k_2 listener) {
        return new f_2(context, listener);
    }

    public l_2 newInterstitial(Context context, k_2 listener) {
        return new l_2(context, listener);
    }

    public o_2 newNative(Context context, k_2 listener) {
        return new o_2(context, listener);
    }
}
