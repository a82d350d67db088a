/* Stand-in for the InMobi adapter's request parameters i_2 (not served here): bid extras and keywords. */
package com.google.ads.mediation.inmobi;

import java.util.Collections;
import java.util.Map;

public final class i_2 {
    private final Map<String, String> extras;
    private final String keywords;

    public i_2(Map<String, String> extras, String keywords) {
        this.extras = Collections.unmodifiableMap(extras);
        this.keywords = keywords;
    }

    /** Keywords. */
    public String a() {
        return keywords;
    }

    /** Extras. */
    public Map<String, String> b() {
        return extras;
    }
}
