/* Stand-in for the InMobi adapter's InMobiExtras (not served here): bid extras and keywords. */
package com.google.ads.mediation.inmobi;

import java.util.Collections;
import java.util.Map;

public final class InMobiExtras {
    private final Map<String, String> extras;
    private final String keywords;

    public InMobiExtras(Map<String, String> extras, String keywords) {
        this.extras = Collections.unmodifiableMap(extras);
        this.keywords = keywords;
    }

    /** Keywords. */
    public String getKeywords() {
        return keywords;
    }

    /** Extras. */
    public Map<String, String> getParameterMap() {
        return extras;
    }
}
