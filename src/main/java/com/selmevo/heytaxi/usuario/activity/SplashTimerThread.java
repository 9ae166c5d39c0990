package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

/**
 * Splash timer that waits a fixed time, then stops the video and moves on from the UI thread.
 */
class SplashTimerThread extends Thread {

    final SplashActivity activity;
    int elapsed = 0;

    SplashTimerThread(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        try {
            super.run();
            // The loop runs delayMillis, 8000 ms, in 100 ms steps, which is 80 iterations.
            while (elapsed < activity.delayMillis) {
                sleep(100);
                elapsed += 100;
            }
            // Reached only when the time is up; an interrupt (the splash paused) moves nothing on,
            // and onResume starts a new timer.
            activity.runOnUiThread(new VideoStopRunnable(this));
        } catch (Exception e) {
            Log.e("Spash loading", "Error de usuario:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
