/*
 * Facebook session status callback that, once the session is open, asynchronously requests the
 * current user and passes the reply to ShareAppUserCallback. In other states it does nothing.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class ShareAppSessionListener implements Session.StatusCallback {
    final ShareAppActivity activity;

    ShareAppSessionListener(ShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if(session.isOpened()) {
            Request.executeMeRequestAsync(session, new ShareAppUserCallback(this));
        }

    }
}
