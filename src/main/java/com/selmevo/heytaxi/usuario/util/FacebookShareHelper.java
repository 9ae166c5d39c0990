/*
 * Static wrapper around the Facebook SDK for posting a message to the user's feed. The host
 * activity must forward onCreate first, since onResume, onPause and onActivityResult use the
 * helper it makes. login opens the active session with login UI allowed; SessionOpenedCallback
 * requests the profile, MeRequestCallback calls shareToFacebook, and ShareCompleteListener reports
 * the outcome as a toast.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.selmevo.heytaxi.usuario.R;

/**
 * Helper to do stuff with Socials.
 */
public class FacebookShareHelper {
    /**
     * One helper for the whole app; each onCreate replaces it, so lifecycle calls go to the latest
     * activity's helper.
     */
    private static UiLifecycleHelper uiHelper;
    private static Session.StatusCallback callback;

	public static void onResume() {
		uiHelper.onResume();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data, new EmptyDialogCallback());
	}
	
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		callback = new EmptySessionCallback();
        uiHelper = new UiLifecycleHelper(activity , null);
        uiHelper.onCreate(savedInstanceState);
	}

	public static void login(Activity activity, String message) {
		Session.openActiveSession(activity, true, new SessionOpenedCallback(activity, message));
	}

	public static void onPause() {
		 uiHelper.onPause();  
	}

	static void shareToFacebook(Activity activity, String message) {
		   Bundle postParams = new Bundle();
		    postParams.putString("caption", activity.getString(R.string.assigned_service_fb_caption_text));
		    postParams.putString("link", activity.getString(R.string.assigned_service_fb_link_text));
		    String description = activity.getResources().getString(R.string.assigned_service_fb_share_text); 
			// The description resource is a format pattern with message as its argument.
			postParams.putString("description", String.format(description, message));
		    postParams.putString("picture", activity.getString(R.string.assigned_service_fb_picture_text));

		    WebDialog feedDialog = (
		        new WebDialog.FeedDialogBuilder(activity,
		            Session.getActiveSession(),
		            postParams)).setOnCompleteListener(new ShareCompleteListener(activity)).build();
		    feedDialog.show();
	}

}
