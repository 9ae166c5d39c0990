/*
 * Posted through the client's handler; reports a connection error to the client's current
 * listener, if one is set.
 */
package com.selmevo.heytaxi.pusher;

class NotifyConnectionErrorTask implements Runnable {
    final PusherClient client;

    NotifyConnectionErrorTask(PusherClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (null != client.listener) {
            client.listener.onConnectionError();
        }
    }
}
