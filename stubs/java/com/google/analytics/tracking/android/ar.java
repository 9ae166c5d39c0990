// Stand-in for Google Analytics v3's log (ar is the ProGuard name the callers use): messages go to
// the log.
package com.google.analytics.tracking.android;

import android.util.Log;

public class ar {
    public static void b(String message) {
        Log.i(EasyTracker.TAG, message);
    }
}
