/* Stand-in for the InMobi SDK's interstitial l_2 (not served here): "loads" from the bid bytes and shows once, no network. */
package com.google.ads.mediation.inmobi;

import android.content.Context;

import java.util.Map;

public class l_2 {
    private final AdState state;
    private boolean shown;

    public l_2(Context context, long placementId, k_2 listener) {
        state = new AdState(placementId, listener);
    }

    /** Keeps the bid extras. */
    public void d(Map<String, String> extras) {
        state.setExtras(extras);
    }

    /** Keeps the keywords. */
    public void e(String keywords) {
        state.keywords = keywords;
    }

    /** Loads from the bid bytes; the listener hears the result, posted. */
    public void c(byte[] bidResponse) {
        shown = false;
        state.load(this, bidResponse);
    }

    /** True if the ad was loaded and not shown before; it then counts as shown and closed. */
    public boolean show(Context context) {
        if (!state.loaded || shown) {
            return false;
        }
        shown = true;
        return true;
    }

    public long getPlacementId() {
        return state.placementId;
    }

    public Map<String, String> getExtras() {
        return state.extras;
    }

    public String getKeywords() {
        return state.keywords;
    }

    public byte[] getBidResponse() {
        return state.bidResponse == null ? null : state.bidResponse.clone();
    }

    public boolean isLoaded() {
        return state.loaded;
    }
}
