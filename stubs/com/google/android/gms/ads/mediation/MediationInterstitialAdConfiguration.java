/* Stand-in for the Google Mobile Ads SDK's MediationInterstitialAdConfiguration (not served here): the base configuration for interstitial ads. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationInterstitialAdConfiguration extends MediationAdConfiguration {
    public MediationInterstitialAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras) {
        super(context, bidResponse, serverParameters, mediationExtras);
    }
}
