/*
 * Posted through the client's handler; tells the client's current listener, if set, that the
 * channel subscribed.
 */
package com.selmevo.heytaxi.pusher;

class NotifySubscribedTask implements Runnable {
    final PusherClient client;

    NotifySubscribedTask(PusherClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.listener != null) {
            client.listener.onSubscribed();
        }
    }
}
