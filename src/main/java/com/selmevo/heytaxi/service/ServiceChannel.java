/*
 * Wraps one ride's Pusher presence channel, named from the given id, and acts as its own event
 * listener. Pusher callbacks set the subscribed flag held by the base class, and a successful
 * subscription binds the fixed event list. Each incoming event goes through dispatchEvent, which
 * parses the JSON with Gson into the type for that event and hands both the object and the raw
 * string to the single ServiceListener. Outgoing user cancellations go through cancelService,
 * which only sends while the channel is subscribed.
 */
package com.selmevo.heytaxi.service;

import android.util.Log;

import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.User;
import com.google.gson.Gson;
import com.selmevo.heytaxi.config.DateUtils;
import com.selmevo.heytaxi.service.base.PresenceChannel;
import com.selmevo.heytaxi.service.model.location.LocationMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverCancelMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverEventMessage;
import com.selmevo.heytaxi.service.model.message.driver.ReallocationMessage;
import com.selmevo.heytaxi.service.model.message.request.DriverAcceptMessage;
import com.selmevo.heytaxi.service.model.message.request.UserCancelRequest;

import java.util.Set;

public class ServiceChannel extends PresenceChannel implements PresenceChannelEventListener {

    /**
     * Passed by reference to setTopics, so every ServiceChannel binds this one shared array, and a
     * change to it affects all instances.
     */
    private static final String[] serviceEvents = {
            "client-user-cancel-service",
            "client-driver-accept-service",
            "client-driver-cancel-service",
            "client-driver-reallocate-service",
            "client-driver-event-service",
            "client-driver-location-on-service",
            "client-service-cancelledbyreallocation",
            "client-driver-accepted-service",
    };

    private ServiceListener listener;
    /**
     * The raw id, without the presence-carrera- prefix used in the channel name.
     */
    private String channelId;


    /**
     * The listener is left null here; events dispatched before setListener are parsed and dropped.
     */
    public ServiceChannel(String id) {

        this.setName("presence-carrera-" + id);
        this.setTopics(serviceEvents);
        this.setChannelListener(this);
        this.channelId = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        Log.i("HTServiceChannel", "HTServiceChannel::onSubscriptionSucceeded: " + channelName + " Subscribed!");
        // Set before bindTopics, which binds nothing unless the channel is marked subscribed.
        setSubscribed(true);

        if (listener != null) {
            listener.onSubscriptionSucceeded();
        }

        //Enlazamos los eventos del canal con el listener.
        this.bindTopics();
    }

    @Override
    public void userSubscribed(String channelName, User user) {
        Log.i("HTServiceChannel",
                (String.format("---------- %s(%s)::userSubscribed: A user join: %s %s", ServiceChannel.class.toString(), this.getChannelId(), user.getId(), user.getInfo())));
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        Log.i("HTServiceChannel", String.format("HTServiceChannel::onAuthenticationFailure: failure due to [%s], exception was [%s]", message, e));
        // Clearing the flag makes triggerEvent refuse to send, and lets a later subscribe try
        // again, since subscribe only acts when not subscribed.
        setSubscribed(false);


        if (listener != null) {
            listener.onAuthenticationFailed();
        }
    }


    @Override
    public void onEvent(String channelName, String eventName, String data) {
        Log.i("HTServiceChannel", "HTServiceChannel::onEvent: " + channelName + ", Event:" + eventName + ", Data:" + data);
        this.dispatchEvent(channelName, eventName, data);
    }

    @Override
    public void onUsersInformationReceived(String channelName, Set<User> users) {
        Log.i("HTServiceChannel", "HTServiceChannel::onUsersInformationReceived: " + this.getName() + " size:" + users.size());
        for (User u : users) {
            // Replays each member already present through userSubscribed, so they are logged the
            // same way as later joiners.
            this.userSubscribed(this.getName(), u);
        }
    }

    public boolean cancelService(boolean confirmed) {
        UserCancelRequest cancelBody = new UserCancelRequest();
        cancelBody.setConfirmed(confirmed);
        // The reason carries a millisecond timestamp from formatNow rather than user text.
        cancelBody.setReason(DateUtils.formatNow());
        // Gson reads the private fields directly, producing an object with reason and confirmed
        // keys.
        String message = new Gson().toJson(cancelBody);
        Log.d("HTServiceChannel", "cancel " + message);
        // Returns false when the channel is not subscribed, has no subscription yet, or the
        // trigger throws; nothing is queued for later.
        return triggerEvent("client-user-cancel-service", message);
    }


    @Override
    public void userUnsubscribed(String channelName, User user) {
        Log.i("HTServiceChannel", String.format("HTServiceChannel::userUnsubscribed: A user left channel [%s]: %s", this.getName(), user));
    }

    /**
     * Each branch is tested on its own, with no else; the exact-name checks can match at most one
     * branch, while the two prefix checks use contains. Gson parses before the listener null
     * check, so malformed JSON throws even when no listener is set.
     */
    public void dispatchEvent(String channelName, String eventName, String data) {

        if (eventName.equals("client-driver-accept-service")) {

            DriverAcceptMessage message = new Gson().fromJson(data, DriverAcceptMessage.class);
            if (listener != null) {
                listener.onDriverAccepted(message, data);
            }
        }

        if (eventName.equals("client-driver-cancel-service")) {

            DriverCancelMessage message = new Gson().fromJson(data, DriverCancelMessage.class);

            if (listener != null) {
                listener.onDriverCancelled(message, data);
            }
        }


        if (eventName.equals("client-driver-reallocate-service")) {


            ReallocationMessage message = new Gson().fromJson(data, ReallocationMessage.class);
            if (listener != null) {
                listener.onReallocated(message, data);
            }
        }

        if (eventName.equals("client-driver-event-service")) {

            DriverEventMessage message = new Gson().fromJson(data, DriverEventMessage.class);
            if (listener != null) {
                listener.onDriverEvent(message, data);
            }
        }

        if (eventName.equals("client-driver-location-on-service")) {
            LocationMessage message = new Gson().fromJson(data, LocationMessage.class);
            if (listener != null) {
                listener.onLocationReceived(message, data);
            }
        }

        if (eventName.contains("client-service-unavailable-")) {
            if (listener != null) {
                // The fourth dash-separated part of the event name is passed on.
                String[] parts = eventName.split("-");
                // For client-service-unavailable-7 the split gives client, service, unavailable
                // and 7, so 7 is passed; a name with nothing after the last dash splits into three
                // parts, and indexing the fourth throws.
                listener.onServiceUnavailable(data, parts[3]);
            }
        }

        if (eventName.contains("client-driver-service-confirm-")) {
            if (listener != null) {
                // Any name containing this prefix matches, whatever follows it, and only the raw
                // data is passed.
                listener.onServiceConfirmed(data);
            }
        }

        if (eventName.equals("client-user-cancel-service")) {

            UserCancelRequest message = new Gson().fromJson(data, UserCancelRequest.class);

            if (listener != null) {
                listener.onUserCancelled(message, data);
            }
        }
        // Unlike client-driver-accept-service above, this event is not parsed; the listener gets
        // only the raw string.
        if (eventName.equals("client-driver-accepted-service")){
            if (listener != null) {
                listener.onServiceAccepted(data);
            }
        }
        if (eventName.equals("client-service-cancelledbyreallocation") ) {
            if (listener != null) {
                Log.d("HTServiceChannel", "opened msh data "+data);
                listener.onCancelledByReallocation(data);
            }
        }
    }
}
