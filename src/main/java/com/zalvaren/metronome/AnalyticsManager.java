/*
 * Keeps one process-wide manager that lazily creates a Google Analytics tracker per TrackerType
 * and caches it in an EnumMap, so repeated calls share one tracker. initialize must run first;
 * until then getInstance returns null.
 */
package com.zalvaren.metronome;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app's analytics trackers, one per type, created on first use.
 */
public class AnalyticsManager {

    public enum TrackerType {
        APP
    }

    private static AnalyticsManager instance;
    private final Context context;
    private final Map<TrackerType, Tracker> trackers = new EnumMap<>(TrackerType.class);

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls are ignored, and only the application context is kept, so no activity is held by
     * the singleton.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
    }

    public static synchronized AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads cannot both miss the cache and create two trackers for one type.
     */
    public synchronized Tracker getTracker(TrackerType type) {
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker("YOUR_TRACKING_ID");
            trackers.put(type, tracker);
        }
        return tracker;
    }
}
