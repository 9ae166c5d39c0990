/*
 * Facebook session status callback held by AssignedServiceActivity; call has an empty body, so
 * state changes and exceptions have no effect.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {

    final AssignedServiceActivity activity;

    SessionStatusCallback(AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

    }

}
