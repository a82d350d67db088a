/* Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAdLoadCallback (not served here). */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
