/*
 * Facebook session status callback whose call method is empty, so state changes delivered to it
 * have no effect.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class ShareAppSessionCallback implements Session.StatusCallback {
    final ShareAppActivity activity;

    ShareAppSessionCallback(ShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
    }
}
