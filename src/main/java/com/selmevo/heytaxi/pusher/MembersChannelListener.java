/*
 * Handles the ping channel's subscription result. On success or failure it notifies the listener,
 * sets the client's subscribed flag, clears subscribing, cancels the pending timeout timer and
 * records the outcome on the channel; channel events are ignored.
 */
package com.selmevo.heytaxi.pusher;

import android.util.Log;

class MembersChannelListener extends SubscriptionListener {
    final PusherClient client;

    @Override
    public void onEvent(String channel, String event, String data) {
    }

    MembersChannelListener(PusherClient client) {
        this.client = client;
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        Log.i(
            "PusherClient",
            "^^^= membersChannel::onSubscriptionSucceeded: " + channelName
        );

        client.notifySubscribed();

        client.subscribed = true;
        client.subscribing = false;

        // cancel subscribing timer
        if (null != client.subscribeTimer) {
            client.subscribeTimer.cancel();
            client.subscribeTimer = null;
        }

        // Marking the channel subscribed stops the ping tick from calling subscribe again.
        client.channel.setSubscribed(true);
    }

    @Override
    public void onSubscriptionFailed(
            String channelName,
            Exception error) {
        Log.i(
            "PusherClient",
            "^^^= membersChannel::onSubscriptionFailure: " + channelName
        );

        client.notifySubscriptionFailed();

        client.subscribed = false;
        client.subscribing = false;

        // cancel subscribing timer
        if (null != client.subscribeTimer) {
            client.subscribeTimer.cancel();
            client.subscribeTimer = null;
        }

        // The channel is left unsubscribed with subscribing cleared, so the next ping tick retries
        // the subscription.
        client.channel.setSubscribed(false);
    }
}
