/*
 * Fires 10 seconds after a subscribe call that got no result. It clears the timeout timer and
 * subscribing, and marks the channel subscribed so the ping tick stops retrying.
 */
package com.selmevo.heytaxi.pusher;

import java.util.TimerTask;

class SubscribeTimeoutTask extends TimerTask {
    final PusherClient client;

    SubscribeTimeoutTask(PusherClient client) {
        super();
        this.client = client;
    }

    @Override
    public void run() {
        if (null != client.subscribeTimer) {
            client.subscribeTimer.cancel();
            client.subscribeTimer = null;
        }

        client.subscribing = false;

        client.channel.setSubscribed(true);
    }
}
