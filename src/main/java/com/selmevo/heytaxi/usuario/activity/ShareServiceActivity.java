/*
 * Posts a ride message to the user's Facebook feed. The message is formatted once from the plate
 * extra, shown on screen and reused as the post description. A click opens the active session.
 * publishFeed then sends a Graph API POST to me/feed with a wait dialog that goes to the response
 * callback. As in the app share, the lifecycle and activity results are passed on to a
 * UiLifecycleHelper.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.util.DialogUtils;

/**
 * Posts the ride (the taxi's plate, extra "plate") to the user's Facebook feed.
 */
public class ShareServiceActivity extends TaxiActivity {

    private UiLifecycleHelper uiHelper;
    /**
     * Built in onCreate, it holds both the on-screen text and the posted description.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_service_layout);
        // The plate extra fills the share text's format string.
        message = String.format(getString(R.string.assigned_service_fb_share_text), getIntent().getStringExtra("plate"));
        ((TextView) findViewById(R.id.share_service_message_field)).setText(message);
        uiHelper = new UiLifecycleHelper(this, new ShareServiceSessionCallback(this));
        uiHelper.onCreate(savedInstanceState);
    }

    public void onFacebookShareClick(View view) {
        trackEvent("onFacebookShareClick", "button:shareService");
        // Unlike the app share, no flag is set here, and ShareServiceSessionListener receives the
        // session changes.
        Session.openActiveSession(this, true, new ShareServiceSessionListener(this));
    }

    final void publishFeed() {
        Bundle postParams = new Bundle();
        postParams.putString("caption", getString(R.string.assigned_service_fb_caption_text));
        postParams.putString("link", getString(R.string.assigned_service_fb_link_text));
        // The description is the same formatted text shown on screen.
        postParams.putString("description", message);
        postParams.putString("picture", getString(R.string.assigned_service_fb_picture_text));
        // The dialog goes to ShareServicePostCallback, which holds it when the POST finishes.
        Dialog dialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        // Posts straight to the feed through the Graph API with no share dialog, using the session
        // active at that moment.
        new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST,
                new ShareServicePostCallback(this, dialog)).executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login result on so the SDK can complete the session.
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
