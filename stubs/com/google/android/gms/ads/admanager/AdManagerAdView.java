/* Stand-in for the Google Mobile Ads SDK's AdManagerAdView (not served here): the same placeholder banner as AdView, no network. */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
