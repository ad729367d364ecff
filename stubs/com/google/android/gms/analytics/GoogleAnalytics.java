// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics), not the real library: the served
// play-services-analytics 17.0.0 needs play-services-analytics-impl, which is not served. It makes Trackers that write
// their hits to the log (tag "GoogleAnalytics").
package com.google.android.gms.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
