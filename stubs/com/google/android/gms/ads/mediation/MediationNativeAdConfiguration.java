/* Stand-in for the Google Mobile Ads SDK's MediationNativeAdConfiguration (not served here): the base configuration for native ads. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    public MediationNativeAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras) {
        super(context, bidResponse, serverParameters, mediationExtras);
    }
}
