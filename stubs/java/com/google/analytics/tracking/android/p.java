// Stand-in for Google Analytics v3's EasyTracker (p is the ProGuard name the callers use): hits and
// activity starts/stops go to the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class p {
    static final String TAG = "Analytics";
    private static p tracker;

    public static p a(Context context) {
        if (tracker == null) tracker = new p();
        return tracker;
    }

    // send
    public void a(Map<String, String> hit) {
        Log.i(TAG, "hit " + hit);
    }

    // activityStart
    public void a(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getName());
    }

    // activityStop
    public void b(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getName());
    }
}
