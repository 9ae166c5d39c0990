/*
 * Publishes the service feed once a Facebook user comes back for the session. Unlike
 * ShareAppUserCallback there is no shouldShare check, so any non-null user triggers it.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class ShareServiceUserCallback implements Request.GraphUserCallback {
    final ShareServiceSessionListener listener;

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if(user != null) {
            this.listener.activity.publishFeed();
        }

    }

    ShareServiceUserCallback(ShareServiceSessionListener listener) {
        this.listener = listener;
    }
}
