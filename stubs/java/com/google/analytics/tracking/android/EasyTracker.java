// Stand-in for Google Analytics v3's EasyTracker: hits and activity starts/stops go to the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Only logs hits and activity starts and stops; the real tracker sends them to Google Analytics.
 */
public class EasyTracker {
    static final String TAG = "Analytics";
    private static EasyTracker tracker;

    public static EasyTracker getInstance(Context context) {
        if (tracker == null) tracker = new EasyTracker();
        return tracker;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit " + hit);
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getName());
    }
}
