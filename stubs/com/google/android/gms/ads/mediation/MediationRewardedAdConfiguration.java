/* Stand-in for the Google Mobile Ads SDK's MediationRewardedAdConfiguration (not served here): the base configuration for rewarded ads. */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationRewardedAdConfiguration extends MediationAdConfiguration {
    public MediationRewardedAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras) {
        super(context, bidResponse, serverParameters, mediationExtras);
    }
}
