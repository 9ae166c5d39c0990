/*
 * Receives the current Facebook user for the share-app screen. It publishes the feed only when a
 * user came back and the activity's shouldShare flag is set, reaching the activity through the
 * session listener.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class ShareAppUserCallback implements Request.GraphUserCallback {
    final ShareAppSessionListener listener;

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if(user != null && this.listener.activity.shouldShare) {
            this.listener.activity.publishFeed();
        }

    }

    ShareAppUserCallback(ShareAppSessionListener listener) {
        this.listener = listener;
    }
}
