/* Stand-in for the InMobi SDK's native ad builder o_2 (not served here): "loads" from the bid bytes, no network. */
package com.google.ads.mediation.inmobi;

import android.content.Context;

import java.util.Map;

public class o_2 {
    private final AdState state;

    public o_2(Context context, k_2 listener) {
        state = new AdState(listener);
    }

    /** Keeps the bid extras. */
    public void n(Map<String, String> extras) {
        state.setExtras(extras);
    }

    /** Keeps the keywords. */
    public void o(String keywords) {
        state.keywords = keywords;
    }

    /** Loads from the bid bytes; the listener hears the result, posted. */
    public void j(byte[] bidResponse) {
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
