/* Stand-in for Google Analytics' HitBuilders (not served here): builds an event hit as a map. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ACTION = "action";

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        /** Sets the event category. */
        public EventBuilder setCategory(String category) {
            hit.put(KEY_CATEGORY, category);
            return this;
        }

        /** Sets the event action. */
        public EventBuilder setAction(String action) {
            hit.put(KEY_ACTION, action);
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
