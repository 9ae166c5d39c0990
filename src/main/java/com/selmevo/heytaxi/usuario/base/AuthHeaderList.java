/*
 * A list of HTTP headers filled in the constructor: a form-encoded content type and a JSON accept
 * header, plus a user_token header only when the token is non-null.
 */
package com.selmevo.heytaxi.usuario.base;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Set list header collection
 */
final class AuthHeaderList extends ArrayList<Header> {
	private static final long serialVersionUID = 1L;
	final String userToken;
	AuthHeaderList(String userToken) {
		this.userToken = userToken;
		add(new BasicHeader("Content-type", "application/x-www-form-urlencoded"));
		add(new BasicHeader("Accept", "application/json"));
		if (userToken != null) {
			add(new BasicHeader("user_token", userToken));
		}
	}
}
