/*
 * Posted through the client's handler; tells the client's current listener, if set, that the
 * subscription failed or was lost.
 */
package com.selmevo.heytaxi.pusher;

class NotifySubscriptionFailedTask implements Runnable {
    final PusherClient client;

    NotifySubscriptionFailedTask(PusherClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (null != client.listener) {
            client.listener.onSubscriptionFailed();
        }
    }
}
