/* Stand-in for the Google Mobile Ads SDK's AdView (not served here): a plain placeholder view, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private static final int ERROR_INVALID_REQUEST = 1;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(224, 224, 224));
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.rgb(51, 51, 51));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Checks the view's setup now and posts the result; the listener is read when it runs. */
    public void loadAd(AdRequest request) {
        // A missing ad unit ID or size gives a posted onAdFailedToLoad in this stub, where the
        // Google Mobile Ads SDK's loadAd throws IllegalStateException instead.
        final String problem = adUnitId == null || adUnitId.isEmpty() ? "Ad unit ID is not set."
                : adSize == null ? "Ad size is not set." : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (problem != null) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_INVALID_REQUEST, problem, AdError.DOMAIN));
            } else {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }
}
