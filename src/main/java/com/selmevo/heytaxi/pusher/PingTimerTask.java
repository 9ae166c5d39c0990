/*
 * Periodic tick that keeps the client connected and subscribed. While disconnected it asks for a
 * connection; once connected, it subscribes the channel if the channel is neither subscribed nor
 * being subscribed.
 */
package com.selmevo.heytaxi.pusher;

import java.util.TimerTask;

class PingTimerTask extends TimerTask {
    final StartPingTimerTask task;

    PingTimerTask(StartPingTimerTask task) {
        super();

        this.task = task;
    }

    @Override
    public void run() {
        if (!task.client.isConnected()) {
            task.client.connect();
        }
        else if (task.client.channel != null) {
            if (
                !task.client.channel.isSubscribed() &&
                    !task.client.subscribing) {
                task.client.subscribe();
            }
        }
    }
}
