/* Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd (not served here): a simulated full-screen ad, no network. */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

public class AdManagerInterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback callback) {
        deliver(callback, adUnitId, new AdManagerInterstitialAd());
    }
}
