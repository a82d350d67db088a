/* Stand-in for the InMobi adapter's InMobiInterstitialWrapper (not served here): "loads" from the bid bytes, no network. */
package com.google.ads.mediation.inmobi;

import android.content.Context;

import java.util.Map;

public class InMobiInterstitialWrapper {
    private final AdState state;

    public InMobiInterstitialWrapper(Context context, InMobiAdLoadListener listener) {
        state = new AdState(listener);
    }

    /** Keeps the bid extras. */
    public void setExtras(Map<String, String> extras) {
        state.setExtras(extras);
    }

    /** Keeps the keywords. */
    public void setKeywords(String keywords) {
        state.keywords = keywords;
    }

    /** Loads from the bid bytes; the listener hears the result, posted. */
    public void load(byte[] bidResponse) {
        state.load(this, bidResponse);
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
}
