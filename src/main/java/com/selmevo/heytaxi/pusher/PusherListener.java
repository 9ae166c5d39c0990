/*
 * Callbacks the client posts to the main thread as the connection and the channel subscription
 * change state.
 */
package com.selmevo.heytaxi.pusher;

public interface PusherListener {

    void onConnectionError();

    void onRealtimeConnected();

    void onRealtimeDisconnected();

    void onConnecting();

    void onSubscribed();

    void onSubscriptionFailed();

}
