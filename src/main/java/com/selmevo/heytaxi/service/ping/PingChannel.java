/*
 * Joins one presence channel whose name is the same for every instance, binding ping and echo
 * topics built from the given id. Pusher callbacks set the subscribed flag and bind the topics on
 * success. Every event is forwarded unparsed to a SubscriptionListener.
 */
package com.selmevo.heytaxi.service.ping;

import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;
import com.selmevo.heytaxi.pusher.SubscriptionListener;
import com.selmevo.heytaxi.service.base.PresenceChannel;

import java.util.Set;

public class PingChannel extends PresenceChannel implements PresenceChannelEventListener {

    /**
     * Same array handed to setTopics; it is not read again after the constructor.
     */
    private String[] topics;

    /**
     * Separate from the Pusher listener registered with setChannelListener(this); it only receives
     * the forwarded callbacks.
     */
    private SubscriptionListener listener;

    public PingChannel(String id) {
        this.setName("presence-channel1");
        // For id 42 the topics are client-ping-42 and client-echo-42, so instances on the shared
        // channel differ only by event names.
        this.topics = new String[]{"client-ping-" + id, "client-echo-" + id};
        this.setTopics(topics);
        this.setChannelListener(this);
    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSubscriptionSucceeded(String channelName) {


        setSubscribed(true);

        if (listener != null) {
            listener.onSubscriptionSucceeded(channelName);
        }

        //Enlazamos los eventos del canal con el listener.
        this.bindTopics();

    }

    @Override
    public void userSubscribed(String channelName, User user) {
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        setSubscribed(false);

        if (listener != null) {
            listener.onSubscriptionFailed(message, e);
        }
    }

    @Override
    public void onEvent(String channelName, String eventName, String data) {
        this.dispatchEvent(channelName, eventName, data);
    }

    @Override
    public void onUsersInformationReceived(String channelName, Set<User> users) {

    }

    @Override
    public void userUnsubscribed(String channelName, User user) {

    }

    public void dispatchEvent(String channel, String eventName, String data) {
        if (listener != null) {
            listener.onEvent(channel, eventName, data);
        }
    }
}
