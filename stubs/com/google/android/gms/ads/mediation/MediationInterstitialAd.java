/* Stand-in for the Google Mobile Ads SDK's MediationInterstitialAd (not served here). */
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
