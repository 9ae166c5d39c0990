/*
 * Receives connection state changes and errors from the Pusher connection. It mirrors them into
 * the client's connected, connecting and subscribed flags, then posts the matching listener
 * notifications through the client.
 */
package com.selmevo.heytaxi.pusher;

import android.util.Log;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.selmevo.heytaxi.config.TimestampFormat;

final class ConnectionStateListener implements ConnectionEventListener {
    final PusherClient client;

    ConnectionStateListener(PusherClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange newState) {
        Log.i(
            "PusherClient",
            "^^^= HTPusherClient::onConnectionStateChange: " +
                "State changed to " + newState.getCurrentState() + " from " + newState.getPreviousState()
        );

        // Any delivered state change ends the pending attempt, which lets the next ping tick call
        // connect again.
        client.connecting = false;

        if (newState.getCurrentState() == ConnectionState.CONNECTED) {
            Log.i(
                "PusherClient",
                "^^^= HTPusherClient::CONNECTED @" + TimestampFormat.formatNow()
            );

            client.connected = true;
            // Cleared before subscribing so a fresh connection counts as unsubscribed until the
            // channel confirms.
            client.subscribed = false;

            client.subscribeAllChannels();
            client.notifyConnected();
        }
        else if (newState.getCurrentState() == ConnectionState.DISCONNECTED) {
            Log.i(
                "PusherClient",
                "^^^= HTPusherClient::DISCONNECTED @" +
                    TimestampFormat.formatNow()
            );

            client.connected = false;
            client.subscribed = false;

            client.notifyDisconnected();
            // Both are posted so the listener sees the connection and the subscription drop
            // together.
            client.notifySubscriptionFailed();
        }
    }

    @Override
    public void onError(String message, String code, Exception e) {
        Log.i(
            "PusherClient",
            "^^^=  HTPusherClient:onError: " +
                "There was a problem connecting!: " + message
        );

        client.connecting = false;

        // Errors whose message starts with this text only clear connecting; all others also notify
        // the listener.
        if (!message.startsWith("Existing subscription to channel")) {
            client.notifyConnectionError();
        }
    }
}
