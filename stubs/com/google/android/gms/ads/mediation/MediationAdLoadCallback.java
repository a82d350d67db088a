/* Stand-in for the Google Mobile Ads SDK's MediationAdLoadCallback (not served here): an adapter reports its load result here. */
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<A, C> {
    /** Returns the callback the adapter reports the loaded ad's events to. */
    C onSuccess(A ad);

    void onFailure(String error);
}
