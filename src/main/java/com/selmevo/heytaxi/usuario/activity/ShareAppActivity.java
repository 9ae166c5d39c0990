/*
 * Shares the app on Facebook through a feed WebDialog. A click sets shouldShare and opens the
 * active session, allowing the SDK's login screen. publishFeed then clears the flag and builds the
 * dialog from string resources. Each lifecycle callback shown, plus onActivityResult and
 * onSaveInstanceState, is passed on to a UiLifecycleHelper, which the Facebook SDK uses to track
 * session state across the login activity.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;

/**
 * Shares the app on Facebook: opens the session, loads the user, then shows the feed dialog.
 */
public class ShareAppActivity extends TaxiActivity {

    /**
     * Set by a share click and cleared by publishFeed, and false until the first click.
     */
    boolean shouldShare;
    private UiLifecycleHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_layout);
        // The helper reports session changes to ShareAppSessionCallback and must see every
        // lifecycle call that follows.
        uiHelper = new UiLifecycleHelper(this, new ShareAppSessionCallback(this));
        uiHelper.onCreate(savedInstanceState);
    }

    public void onFacebookShareClick(View view) {
        trackEvent("onFacebookShareClick", "button:shareApp");
        shouldShare = true;
        // With true, the SDK may show its login screen when no session is open, and that login's
        // result comes back through onActivityResult.
        Session.openActiveSession(this, true, new ShareAppSessionListener(this));
    }

    final void publishFeed() {
        // Cleared so a later session change does not open a second dialog.
        shouldShare = false;
        Bundle postParams = new Bundle();
        postParams.putString("caption", getString(R.string.assigned_service_fb_caption_text));
        postParams.putString("link", getString(R.string.assigned_service_fb_link_text));
        postParams.putString("description", getString(R.string.share_app_fb_description_text));
        postParams.putString("picture", getString(R.string.assigned_service_fb_picture_text));
        // Uses whatever session is active at call time. The caption, link and picture strings are
        // the same ones the assigned-service share uses.
        WebDialog feedDialog = new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), postParams)
                .setOnCompleteListener(new ShareAppWebDialogListener(this)).build();
        feedDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login result on so the SDK can finish opening the session.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
}
