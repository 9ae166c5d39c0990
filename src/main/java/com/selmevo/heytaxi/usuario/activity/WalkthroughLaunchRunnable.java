package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

/**
 * Chooses the screen after the splash. Nothing opens when Play Services are unavailable.
 */
class WalkthroughLaunchRunnable implements Runnable {

    final VideoStopRunnable outer;

    WalkthroughLaunchRunnable(VideoStopRunnable videoStopRunnable) {
        this.outer = videoStopRunnable;
    }

    @Override
    public void run() {
        if (outer.timer.activity.checkPlayServices()) {
            // The walkthrough opens only when the redirect did not already send a logged-in user
            // elsewhere.
            if (!outer.timer.activity.redirectIfLoggedIn()) {
                ActivityNavigator.startActivity(outer.timer.activity,
                                                WalkthroughActivity.class,
                                                null,
                                                true);
            }
        }
    }
}
