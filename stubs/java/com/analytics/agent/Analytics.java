package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics service the app reports to (called in the code as
 * com.analytics.agent.Analytics, com.tracking.agent.Analytics and com.b.a.c / c_2). It sends
 * nothing: each report is written to the log under the tag "Analytics".
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    /** An event with its label, e.g. readNews and the article's title. */
    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "event " + event + ": " + label);
    }

    /** Called just before the app ends its process. */
    public static void onProcessEnd(Context context) {
        Log.d(TAG, "process end");
    }
}
