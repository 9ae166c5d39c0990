/*
 * Single shared real-time client that owns one Pusher connection and one ping channel and keeps
 * both alive. start builds the connection with an HTTP authorizer that sends the auth token, then
 * starts a thread that sets up the handler and a ping timer ticking every 10 seconds; each tick
 * connects or subscribes as needed. Connection and subscription callbacks update the shared
 * connected, connecting, subscribed and subscribing flags and post listener notifications through
 * the handler. A later start replays the current state to the new listener, disconnect unbinds and
 * drops the connection, and reset also cancels the ping timer.
 */
package com.selmevo.heytaxi.pusher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.util.HttpAuthorizer;
import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.service.ping.PingChannel;

import java.util.Timer;

public class PusherClient implements Runnable {

    private static PusherClient instance = null;

    /**
     * Null until start builds it and again after disconnect; start uses null to decide whether
     * to build a new connection.
     */
    private Pusher pusher;
    /**
     * Built by createChannels with the auth token; subscribe and unsubscribeAllChannels act on it.
     */
    PingChannel channel;

    /**
     * Set by run on the started thread and bound to the main looper, so every posted notification
     * runs on the main thread.
     */
    private Handler handler;
    PusherListener listener;
    Timer pingTimer;
    /**
     * Holds the pending subscription timeout; the subscription callbacks and the timeout task
     * cancel and clear it.
     */
    Timer subscribeTimer;
    private String authToken;
    /**
     * True from a subscribe call until its result or the timeout arrives; it blocks overlapping
     * subscribe calls.
     */
    boolean subscribing;

    private ConnectionStateListener connectionListener;

    boolean connected = false;
    boolean connecting = false;
    /**
     * Written by the connection and channel callbacks and read by the ping tick on the timer's
     * thread.
     */
    boolean subscribed = false;

    /**
     * The class lock makes the check and creation atomic, so concurrent callers get the same
     * instance.
     */
    public static PusherClient getInstance() {
        synchronized (PusherClient.class) {
            if (instance == null) {
                instance = new PusherClient();
            }
            return instance;
        }
    }

    private void startPingTimer() {
        handler.post(new StartPingTimerTask(this));
    }

    private void createChannels() {
        Log.i("PusherClient", "^^^= HTPusherClient::createAllChannels");

        channel = new PingChannel(authToken);
    }

    final void subscribeAllChannels() {
        Log.i("PusherClient", "^^^= HTPusherClient::subscribeAllChannels");

        subscribe();
    }

    /**
     * Guarded by the subscribing flag, checked and set under the client's lock, so the ping timer
     * firing every 10 seconds and the connection callback cannot stack several attempts on one
     * channel.
     */
    final synchronized void subscribe() {
        if (!subscribing) {
            subscribing = true;

            // subscribe to the channel
            channel.setListener(new MembersChannelListener(this));
            // Results arrive in the MembersChannelListener just attached, which clears subscribing
            // and cancels the timeout timer.
            channel.subscribe();

            // stop waiting for the subscription result after 10 seconds
            subscribeTimer = new Timer();
            subscribeTimer.schedule(new SubscribeTimeoutTask(this), 10000);
        }
    }

    private void unsubscribeAllChannels() {
        Log.i("PusherClient", "^^^= HTPusherClient::unsubscribeAllChannels");

        channel.unsubscribe();
    }

    final void connect() {
        try {
            Log.i("PusherClient", "^^^= HTPusherClient::connect");

            // connected is set by the CONNECTED callback and connecting is cleared by any callback
            // or error, so only one connect call is outstanding at a time.
            if (!connected) {
                if (!connecting) {
                    connecting = true;

                    Log.i(
                        "PusherClient",
                        "^^^= HTPusherClient::connect: connecting..."
                    );

                    // The listener is bound only to CONNECTED and DISCONNECTED, so other states
                    // such as CONNECTING aren't delivered to it.
                    pusher.connect(
                        connectionListener,
                        ConnectionState.CONNECTED,
                        ConnectionState.DISCONNECTED
                    );

                    notifyConnecting();
                }
                else {
                    Log.i(
                        "PusherClient",
                        "^^^= HTPusherClient::connect: previous connecting process..."
                    );
                }
            }
            else {
                Log.i(
                    "PusherClient",
                    "^^^= HTPusherClient::connect: already running"
                );
            }
        }
        catch (Exception e) {
            // No attempt is in progress (e.g. no connection after disconnect), so the next tick may try again.
            connecting = false;
        }
    }

    /**
     * Each notify method posts a new task to the handler; the task reads listener when it runs,
     * not when posted.
     */
    final void notifyConnected() {
        handler.post(new NotifyConnectedTask(this));
    }

    final void notifyDisconnected() {
        handler.post(new NotifyDisconnectedTask(this));
    }

    private void notifyConnecting() {
        handler.post(new NotifyConnectingTask(this));
    }

    final void notifyConnectionError() {
        handler.post(new NotifyConnectionErrorTask(this));
    }

    final void notifySubscriptionFailed() {
        handler.post(new NotifySubscriptionFailedTask(this));
    }

    final void notifySubscribed() {
        handler.post(new NotifySubscribedTask(this));
    }

    private void startThread() {
        // Runs run on a new thread, which creates the handler and starts the ping timer.
        new Thread(this).start();
    }

    public void setListener(PusherListener newListener) {
        listener = newListener;
    }

    /**
     * Later calls while a connection exists only replace authToken and the listener; the
     * authorizer and channel keep the token they were built with.
     */
    public void start(
            final String newAuthToken,
            final PusherListener newListener) {
        authToken = newAuthToken;

        setListener(newListener);

        if (pusher == null) {
            HttpAuthorizer authorizer = new HttpAuthorizer(AppConfig.loginUrl);

            authorizer.setQueryStringParameters(new AuthTokenMap(this, newAuthToken));

            PusherOptions options = new PusherOptions()
                .setAuthorizer(authorizer)
                .setEncrypted(AppConfig.pusherEncrypted)
                .setHost(AppConfig.pusherHost)
                .setWsPort(AppConfig.pusherPort);

            pusher = new Pusher(AppConfig.pusherKey, options);

            // setup the pusherClient connection listener
            this.connectionListener = new ConnectionStateListener(this);

            startThread();
            createChannels();
        }
        else {
            // Replays the current state: the listener always gets one connection notification and
            // one subscription notification.
            if (isConnected()) {
                notifyConnected();
            }
            else {
                notifyDisconnected();
            }

            if (isSubscribed()) {
                notifySubscribed();
            }
            else {
                notifySubscriptionFailed();
            }
        }
    }

    public void disconnect() {
        Log.i("PusherClient", "^^^= HTPusherClient::disconnect");

        if (pusher != null) {
            unsubscribeAllChannels();

            // The old connection ignores disconnect while it is still connecting, so its state
            // changes are unbound here and can't mark this client connected later.
            pusher.getConnection().unbind(ConnectionState.CONNECTED, connectionListener);
            pusher.getConnection().unbind(ConnectionState.DISCONNECTED, connectionListener);
            pusher.disconnect();

            Log.i(
                "PusherClient",
                "^^^= HTPusherClient::disconnect: disconnecting..."
            );
        }

        // Cleared even when it was already null, so the next start builds a fresh connection.
        pusher = null;

        // Cleared so isConnected and isSubscribed report false and the next ping tick calls
        // connect.
        subscribed = false;
        connected = false;
        connecting = false;
    }

    public void reset() {
        disconnect();

        // cancel stops the ping ticks and purge drops the cancelled tasks from the timer's queue;
        // the field still holds the cancelled timer.
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer.purge();
        }
    }

    public Pusher getPusher() {
        return pusher;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public void run() {
        try {
            // Prepares a looper for this thread and then blocks in loop; the handler itself is
            // bound to the main looper, so StartPingTimerTask runs on the main thread.
            Looper.prepare();

            handler = new Handler(Looper.getMainLooper());

            startPingTimer();

            Looper.loop();
        }
        catch (Exception e) {
            Log.i(
                "PusherClient",
                "^^^= HTPusherClient::run There was a problem: " +
                    e.getMessage());
        }
    }


}
