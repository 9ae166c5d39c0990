package com.selmevo.heytaxi.service.base;

import android.util.Log;

import com.pusher.client.channel.PresenceChannelEventListener;
import com.selmevo.heytaxi.pusher.PusherClient;

public class PresenceChannel extends AbstractChannel {

    private com.pusher.client.channel.PresenceChannel subscription;
    private PresenceChannelEventListener listener;


    public void setChannelListener(PresenceChannelEventListener listener) {
        this.listener = listener;
    }

    public boolean triggerEvent(String eventName, String message) {
        Log.i("HTBasePresenceChannel", "^^^= HTBasePresenceChannel::triggerEvent::" + eventName + ": " + message);
        boolean resultado = false;
        Log.d("HTBasePresenceChannel", "state "+subscription+" "+isSubscribed());
        try {
            if (isSubscribed() && getSubscription() != null) {
                getSubscription().trigger(eventName, message);
                resultado = true;
            } else {
                Log.e("HTBasePresenceChannel", "No fué posible enviar el evento1: " + eventName + " : " + message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HTBasePresenceChannel", "No fué posible enviar el evento2: " + eventName + " : " + message + " : " + e.getMessage());
        }

        return resultado;

    }

    public void subscribe() {

        //Si no se encuentra el canal suscrito, lo suscribimos
        if (!isSubscribed() && PusherClient.getInstance().isConnected()) {
            try {
                // The topics are bound as it subscribes: the success may come before subscription is set.
                subscription = PusherClient.getInstance().getPusher().subscribePresence(this.getName(), listener, getTopics());
            } catch (Exception e) {
                if (String.valueOf(e.getMessage()).contains("Already subscribed to a channel with name")) {

                    //Si ya se encuentra suscrito al canal, tomamos esa suscripción y enlazamos los eventos (bindTopics())
                    subscription = PusherClient.getInstance().getPusher().getPresenceChannel(this.getName());
                    setSubscribed(subscription.isSubscribed());
                    bindTopics();
                } else {
                    Log.e("HTBasePresenceChannel", "No fué posible suscribir el canal: " + this.getName(), e);
                }
            }
        }
    }

    public void unsubscribe() {

        //Si estamos suscritos a un canal, lo cancelamos.
        if (isSubscribed() && PusherClient.getInstance().isConnected()) {
            unbindTopics();
            PusherClient.getInstance().getPusher().unsubscribe(this.getName());
        }

        this.setSubscribed(false);
    }

    public com.pusher.client.channel.PresenceChannel getSubscription() {
        return subscription;
    }

    /**
     * Enlaza los eventos del canal con el listener que ejecuta los eventos.
     */
    public void bindTopics() {

        //Si estamos suscritos al canal, enlazamos todos sus eventos.
        if (isSubscribed()) {
            for (String topic : getTopics()) {
                subscription.bind(topic, listener);
            }
        }
    }

    /**
     * Desenlaza todos los eventos del listener con el canal.
     */
    public void unbindTopics() {

        //Si estamos suscritos, nos desconectamos de todos los eventos.
        if (isSubscribed()) {
            for (String topic : getTopics()) {
                subscription.unbind(topic, listener);
            }
        }
    }
}
