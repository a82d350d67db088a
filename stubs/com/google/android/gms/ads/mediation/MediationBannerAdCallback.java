/* Stand-in for the Google Mobile Ads SDK's MediationBannerAdCallback (not served here). */
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdCallback {
    void reportAdClicked();

    void reportAdImpression();
}
