/* Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served here): adapter statuses by adapter name. */
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> statusMap;

    public InitializationStatus(Map<String, AdapterStatus> statusMap) {
        this.statusMap = Collections.unmodifiableMap(new LinkedHashMap<>(statusMap));
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return statusMap;
    }
}
