/*
 * Carries the activity and message from FacebookShareHelper.login through the asynchronous session
 * opening. States other than opened are ignored; each call that finds an open session starts its
 * own profile request, and so its own feed dialog.
 */
package com.selmevo.heytaxi.usuario.util;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionOpenedCallback implements Session.StatusCallback {
	final Activity activity;
	final String message;
	SessionOpenedCallback(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			// request the logged-in user's profile before sharing
			Request.newMeRequest(session, new MeRequestCallback(this)).executeAsync();
		}
	}
}
