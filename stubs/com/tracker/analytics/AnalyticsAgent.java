package com.tracker.analytics;

import android.content.Context;

/**
 * Stand-in for an analytics service that is not rebuilt: both calls do nothing.
 */
public class AnalyticsAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
