/*
 * Completes the Facebook "me" request started by FacebookShareSessionCallback. It calls
 * shareOnFacebook on that callback's activity only when a user is returned, so a failed request
 * shares nothing.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements GraphUserCallback {
    final FacebookShareSessionCallback parent;

    MeRequestCallback(FacebookShareSessionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (user != null) {
            parent.activity.shareOnFacebook();
        }
    }
}
