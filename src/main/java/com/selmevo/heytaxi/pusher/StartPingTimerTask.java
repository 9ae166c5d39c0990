package com.selmevo.heytaxi.pusher;

import java.util.Timer;

class StartPingTimerTask implements Runnable {
    final PusherClient client;

    StartPingTimerTask(PusherClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The first ping runs at once (delay 0) and then every 10 seconds. Each call cancels the
        // pingTimer it replaces.
        if (client.pingTimer != null) client.pingTimer.cancel();
        client.pingTimer = new Timer();
        client.pingTimer.schedule(new PingTimerTask(this), 0, 10 * 1000);
    }
}
