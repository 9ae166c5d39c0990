/*
 * Plays a bundled video as a splash screen while a timer thread runs. onCreate loads the video
 * from a resource URI and attaches a hidden media controller. Each onResume detaches the
 * controller, starts playback and starts a new SplashTimerThread. onPause interrupts that thread
 * and pauses the video, so every resume begins a fresh timer. Helpers check Google Play services,
 * showing the platform error dialog in a fragment on failure, and forward to the dashboard when a
 * saved current user exists.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

public class SplashActivity extends TaxiActivity {
    private Thread splashThread;
    VideoView videoView;
    private MediaController mediaController;

    final int delayMillis = 8000;

    /**
     * Returns false for any result other than SUCCESS, even when no error dialog could be built
     * for that code.
     */
    final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
            if (dialog != null) {
                WalkthroughActivity.ErrorDialogFragment errorFragment = new WalkthroughActivity.ErrorDialogFragment();
                errorFragment.setDialog(dialog);
                errorFragment.show(getSupportFragmentManager(), getString(R.string.app_name));
            }
            return false;
        }

        return true;
    }

    public boolean redirectIfLoggedIn() {
        // A stored current_user of any content counts as logged in; only its absence keeps the
        // user here. On redirect this activity finishes so Back does not return to it.
        SharedPreferences preferences = CustomTaxiApp.getAppContext().getSharedPreferences("CONFIG_PREFERENCES", MODE_PRIVATE);
        String prefCurrentUser = preferences.getString("current_user", null);
        if (prefCurrentUser != null) {
            ActivityNavigator.startActivity(this, DashboardActivity.class, null);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        videoView = (VideoView) findViewById(R.id.surface_view);
        mediaController = new MediaController(this);
        mediaController.hide();
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The URI is built from the package name and a numeric resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131034112"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // splashThread is created in onResume, which runs before any onPause, so it is set here.
        splashThread.interrupt();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mediaController.hide();
        // The controller is detached, so playback after a resume shows no controls.
        videoView.setMediaController(null);
        videoView.start();

        splashThread = new SplashTimerThread(this);
        splashThread.start();
    }


}
