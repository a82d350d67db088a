/* Stand-in for the InMobi adapter's InMobiExtrasBuilder (not served here): turns mediation extras into InMobiExtras. */
package com.google.ads.mediation.inmobi;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public final class InMobiExtrasBuilder {
    private InMobiExtrasBuilder() {
    }

    /** Every non-null extra as a string, plus the protocol under "tp"; keywords from "keywords" ("" if absent). */
    @SuppressWarnings("deprecation")
    public static InMobiExtras build(Context context, Bundle mediationExtras, String protocol) {
        Map<String, String> extras = new TreeMap<>();
        String keywords = "";
        if (mediationExtras != null) {
            for (String key : mediationExtras.keySet()) {
                Object value = mediationExtras.get(key);
                if (key != null && value != null) {
                    extras.put(key, String.valueOf(value));
                }
            }
            Object k = mediationExtras.get("keywords");
            keywords = k == null ? "" : String.valueOf(k);
        }
        if (protocol != null) {
            extras.put("tp", protocol);
        }
        return new InMobiExtras(extras, keywords);
    }
}
