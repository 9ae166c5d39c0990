/*
 * Final splash step: when checkPlayServices returns true and redirectIfLoggedIn returns false, it
 * opens WalkthroughActivity. If the check returns false, nothing is started here.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

class WalkthroughLaunchRunnable implements Runnable {

    final VideoStopRunnable videoStop;

    WalkthroughLaunchRunnable(VideoStopRunnable videoStopRunnable) {
        this.videoStop = videoStopRunnable;
    }

    @Override
    public void run() {
        if (videoStop.timer.activity.checkPlayServices()) {
            if (!videoStop.timer.activity.redirectIfLoggedIn()) {
                ActivityNavigator.startActivity(videoStop.timer.activity,
                                                WalkthroughActivity.class,
                                                null,
                                                true);
            }
        }
    }
}
