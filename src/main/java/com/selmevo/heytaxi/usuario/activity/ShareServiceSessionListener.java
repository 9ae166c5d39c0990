/*
 * Facebook session status callback that, when the session is open, asynchronously fetches the
 * current user and hands the reply to ShareServiceUserCallback. Other states do nothing.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class ShareServiceSessionListener implements Session.StatusCallback {
    final ShareServiceActivity activity;

    ShareServiceSessionListener(ShareServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if(session.isOpened()) {
            Request.executeMeRequestAsync(session, new ShareServiceUserCallback(this));
        }

    }
}
