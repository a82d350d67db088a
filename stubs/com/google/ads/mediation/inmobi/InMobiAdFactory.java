/* Stand-in for the InMobi adapter's InMobiAdFactory (not served here): makes the InMobi banner, interstitial and native ads. */
package com.google.ads.mediation.inmobi;

import android.content.Context;

public class InMobiAdFactory {
    public InMobiBannerWrapper newBanner(Context context, InMobiAdLoadListener listener) {
        return new InMobiBannerWrapper(context, listener);
    }

    public InMobiInterstitialWrapper newInterstitial(Context context, InMobiAdLoadListener listener) {
        return new InMobiInterstitialWrapper(context, listener);
    }

    public InMobiNativeWrapper newNative(Context context, InMobiAdLoadListener listener) {
        return new InMobiNativeWrapper(context, listener);
    }
}
