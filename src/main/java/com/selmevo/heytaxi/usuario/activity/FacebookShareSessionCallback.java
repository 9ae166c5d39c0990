/*
 * Reacts to Facebook session state changes: whenever the session is open, it sends an asynchronous
 * "me" request. Its MeRequestCallback then shares from AssignedServiceActivity once a user comes
 * back.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class FacebookShareSessionCallback implements StatusCallback {

    FacebookShareSessionCallback(AssignedServiceActivity activity) {
        this.activity = activity;
    }

    final AssignedServiceActivity activity;

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (session.isOpened()) {
            Request.newMeRequest(session, new MeRequestCallback(this)).executeAsync();
        }
    }

}
