/*
 * Query-string map for the channel authorizer, holding one entry, auth_token, set from the token
 * given when it is built.
 */
package com.selmevo.heytaxi.pusher;

import java.util.HashMap;

class AuthTokenMap extends HashMap<String, String> {
    final PusherClient client;
    final String authToken;

    AuthTokenMap(PusherClient client, String authToken) {
        super();

        this.client = client;
        this.authToken = authToken;

        put("auth_token", authToken);
    }
}
