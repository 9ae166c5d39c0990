/*
 * Callbacks a channel delivers for its events and for the success or failure of its subscription.
 */
package com.selmevo.heytaxi.pusher;

public abstract class SubscriptionListener {
    public abstract void onEvent(String channelName, String eventName, String data);
    public abstract void onSubscriptionSucceeded(String channelName);
    public abstract void onSubscriptionFailed(String channelName, Exception e);
}
