/*
 * Once the profile request for the opened session returns a user, opens the feed dialog with the
 * activity and message its SessionOpenedCallback holds; a null user ends the share without
 * feedback.
 */
package com.selmevo.heytaxi.usuario.util;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback {
	final SessionOpenedCallback owner;

	MeRequestCallback(SessionOpenedCallback sessionOpenedCallback) {
		this.owner = sessionOpenedCallback;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			FacebookShareHelper.shareToFacebook(owner.activity, owner.message);
		}
	}
}
