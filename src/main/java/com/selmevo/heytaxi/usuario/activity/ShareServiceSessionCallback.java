/*
 * Facebook session status callback whose call method is empty, so session state changes reported
 * to it are ignored.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class ShareServiceSessionCallback implements Session.StatusCallback {
    final ShareServiceActivity activity;

    ShareServiceSessionCallback(ShareServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
    }
}
