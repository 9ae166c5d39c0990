package com.selmevo.heytaxi.service.ping;

import com.b.a.a.e;
import com.b.a.a.g;
import com.b.a.a.i;
import com.selmevo.heytaxi.pusher.SubscriptionListener;
import com.selmevo.heytaxi.service.base.PresenceChannel;

import java.util.Set;

public class PingChannel extends PresenceChannel implements e, g {

    private String[] channels;

    private SubscriptionListener listener;

    public PingChannel(String id) {
        this.setName("presence-channel1");
        this.channels = new String[]{"client-ping-" + id, "client-echo-" + id};
        this.setTopics(channels);
        this.setChannelListener(this);
    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }


    @Override
    public void a(String channelName) {


        setSubscribed(true);

        if (listener != null) {
            listener.onSubscriptionSucceeded(channelName);
        }

        //Enlazamos los eventos del canal con el listener.
        this.bindTopics();

    }

    @Override
    public void a(String channelName, i user) {
    }

    @Override
    public void a(String s, Exception e) {
        setSubscribed(false);

        if (listener != null) {
            listener.onSubscriptionFailed(s, e);
        }
    }

    @Override
    public void a(String s, String s1, String s2) {
        this.dispatchEvent(s, s1, s2);
    }

    @Override
    public void a(String channelName, Set<i> users) {

    }

    @Override
    public void b(String channelName, i user) {

    }

    public void dispatchEvent(String channel, String eventName, String data) {
        if (listener != null) {
            listener.onEvent(channel, eventName, data);
        }
    }
}
