/*
 * Posted through the client's handler; tells the client's current listener, if set, that the
 * connection dropped.
 */
package com.selmevo.heytaxi.pusher;

class NotifyDisconnectedTask implements Runnable {
    final PusherClient client;

    NotifyDisconnectedTask(PusherClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (null != client.listener) {
            client.listener.onRealtimeDisconnected();
        }
    }
}
