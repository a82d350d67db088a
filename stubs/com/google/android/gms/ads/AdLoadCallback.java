/* Stand-in for the Google Mobile Ads SDK's AdLoadCallback (not served here): the shared load result callback. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
