/*
 * Session status callback that ignores every state change; FacebookShareHelper.onCreate stores
 * one.
 */
package com.selmevo.heytaxi.usuario.util;

import com.facebook.Session;
import com.facebook.SessionState;

final class EmptySessionCallback implements Session.StatusCallback {
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}
}
