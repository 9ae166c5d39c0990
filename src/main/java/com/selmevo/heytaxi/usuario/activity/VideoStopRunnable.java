/*
 * Runs on the UI thread when the splash timer ends and stops the splash video. It then runs
 * WalkthroughLaunchRunnable, which runOnUiThread executes at once because this is already the UI
 * thread.
 */
package com.selmevo.heytaxi.usuario.activity;

class VideoStopRunnable implements Runnable {

    final SplashTimerThread timer;

    VideoStopRunnable(SplashTimerThread splashTimerThread) {
        this.timer = splashTimerThread;
    }

    @Override
    public void run() {
        this.timer.activity.videoView.pause();
        this.timer.activity.videoView.stopPlayback();
        this.timer.activity.runOnUiThread(new WalkthroughLaunchRunnable(this));
    }
}
