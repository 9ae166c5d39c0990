/*
 * Drives the rider's screen from the taxi search to the assigned service. onCreate shows
 * FindTaxiFragment and either arms a 55-second new-taxi timer or, for a restored service, jumps
 * straight to the current-service view. Realtime callbacks are mostly gated by
 * ProtocolState.hasStep and are handed to the UI thread through runOnUiThread runnables.
 * findingTaxi, findTaxiTask, reassignFailed, serviceChannel and the static instance are shared
 * across these callbacks and the dialogs. onResume and onPause pair up polling, the wake lock and
 * the location client, and onStop drops the polling timer.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.pusher.PusherListener;
import com.selmevo.heytaxi.service.ServiceChannel;
import com.selmevo.heytaxi.service.ServiceListener;
import com.selmevo.heytaxi.service.model.location.LocationMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverCancelMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverEventMessage;
import com.selmevo.heytaxi.service.model.message.driver.ReallocationMessage;
import com.selmevo.heytaxi.service.model.message.request.DriverAcceptMessage;
import com.selmevo.heytaxi.service.model.message.request.UserCancelRequest;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.base.views.ErrorDialogFragment;
import com.selmevo.heytaxi.usuario.fragments.map.MapUserInteractionListener;
import com.selmevo.heytaxi.usuario.fragments.service.CurrentServiceFragment;
import com.selmevo.heytaxi.usuario.fragments.service.FindTaxiFragment;
import com.selmevo.heytaxi.usuario.listeners.ServiceResponseListener;
import com.selmevo.heytaxi.usuario.model.CancelServiceData;
import com.selmevo.heytaxi.usuario.model.ServiceSession;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.SocketClient;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.FacebookShareHelper;
import com.selmevo.heytaxi.usuario.util.NotificationHelper;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.ReassignTask;
import com.selmevo.heytaxi.usuario.util.TaxiMessageHandler;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiServiceActivity extends FragmentActivity implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener, ServiceListener, PusherListener,
        ServiceResponseListener, MapUserInteractionListener {
    /**
     * Set by onSubscribed and cleared by onSubscriptionFailed; while it is false, every onResume
     * starts a TaxiServiceReconnectTask.
     */
    boolean subscribed;
    Dialog dialog;
    CurrentServiceFragment currentServiceFragment;
    private FindTaxiFragment findTaxiFragment;
    /**
     * The running ReassignTask; it is stopped with both setCancelRequested(true) and cancel(true)
     * when a driver is assigned.
     */
    ReassignTask findTaxiTask;
    /**
     * True only between onResume and onPause; the cancel confirmation, the try-again dialog and
     * the Play Services error dialog are shown only while it holds.
     */
    boolean resumed;
    private FragmentTransaction fragmentTransaction;
    ProgressDialog waitDialog;
    Dialog cancelDialog;
    /**
     * Daemon timer from startDriverPolling. onPause cancels it but keeps the reference, and onStop
     * cancels it and sets it to null.
     */
    Timer pollingTimer;
    /**
     * One-shot timer from startGetNewTaxi; cancelGetNewTaxiTimer sets it to null, while
     * purgeGetNewTaxiTimer leaves the reference in place.
     */
    private Timer getNewTaxiTimer;
    /**
     * Latest fix from onLocationChanged; while it is null, onBoardedClick reports the service
     * coordinates instead.
     */
    private Location lastLocation = null;
    private LocationClient locationClient;
    private PowerManager powerManager;
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Read from the intent extras "uX" and "uY"; missing keys give 0.0. These are copied into
     * every bundle that buildServiceBundle makes.
     */
    private double userLatitude;
    private double userLongitude;
    /**
     * The service point from the extras "X" and "Y", used by onBoardedClick when there is no
     * location fix.
     */
    private double serviceLatitude;
    private double serviceLongitude;
    ServiceChannel serviceChannel;
    String serviceId;
    /**
     * Lets startFindTaxi start only one ReassignTask at a time, and tells handleDriverAccepted
     * whether to start a search or take a reassigned driver.
     */
    private boolean findingTaxi = false;
    /**
     * Once set by showReassignedFailure or showTryAgain, onServiceAccepted ignores every later
     * acceptance; nothing in this class clears it.
     */
    private boolean reassignFailed = false;
    /**
     * Set in onCreate to the newest activity. The hasStep checks, the dialogs and the
     * notifications use it as their Context.
     */
    static TaxiServiceActivity instance;


    /**
     * Sends a PendingIntent for this same activity, marked "local", to bring its task to the
     * front, then posts ShowCurrentServiceFragmentRunnable with the given extras. Request code 0
     * with FLAG_CANCEL_CURRENT replaces any earlier pending intent of the same shape. A failed
     * send is only printed, and the runnable is posted anyway.
     */
    private void relaunchWithBundle(Bundle extras) {
        // Relanzar la activity para forzarla a traerla
        // al frente
        Intent notificationIntent = new Intent(this.getApplicationContext(),
                TaxiServiceActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("local", true);

        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                this.getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingNotificationIntent.send(
                    getApplicationContext(), 0, notificationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new ShowCurrentServiceFragmentRunnable(this, extras));
    }

    /**
     * Builds the cancel payload from the ServiceSession coordinates, the stored user token,
     * serviceId and a timestamp, and sends it over at most one of two routes. A null serviceId or
     * serviceChannel throws NullPointerException, which is logged and skips the remaining steps of
     * the try block. In every case the protocol state is reset and the activity finishes.
     */
    void sendCancelService(boolean killPusher, boolean servidor) {
        JSONObject cancelJson;
        try {
            cancelJson = new JSONObject();

            String user_token = SharedPrefs
                    .getString("UserToken",
                            "user_token", CustomTaxiApp.getInstance());
            cancelJson.put("longitud", ServiceSession.getInstance().longitude);
            cancelJson.put("latitud", ServiceSession.getInstance().latitude);
            cancelJson.put("user_token", user_token);
            cancelJson.put("carrera_id", serviceId.toString());
            cancelJson.put("fecha_hora", DateFormatUtils.currentTimestamp());
            SharedPrefs.putString("currentServiceExtra", "currentServiceExtra", null, this);
            Log.d("TaxiServiceActivity", "cancel " + killPusher);
            if (CustomTaxiApp.skipNodeService && NodeService.getInstance() != null) {
                // The frame is the literal "TRAMA", the event name and the JSON, joined by
                // semicolons. It is used only when the node service is skipped but still has an
                // instance.
                SocketClient.getInstance().sendMessage("TRAMA;client-user-cancel-service;" + cancelJson.toString());
            }
            // The channel route is used only when skipNodeService is false, so the two routes
            // never both run for one cancel.
            if (killPusher && serviceChannel != null && !CustomTaxiApp.skipNodeService) {
                serviceChannel.cancelService(servidor);
            }
            // Runs whatever killPusher is, so even a cancel that skips the channel still
            // unsubscribes from it.
            if (serviceChannel.isSubscribed()) {
                serviceChannel.unsubscribe();
            }
        } catch (NullPointerException e) {
            Log.d(getClass().getName(), "Canales Pusher nulos");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after either caught exception too, so a failed send still resets the state and
        // closes the screen.
        ProtocolState.reset(this);
        finish();
    }

    /**
     * Maps the driver JSON onto the bundle keys that the current-service view reads. Any missing
     * key throws JSONException, and a non-numeric coordinate throws NumberFormatException.
     */
    private Bundle buildServiceBundle(JSONObject msgData) throws JSONException {
        Bundle b = new Bundle();
        // The id comes from ProtocolState.eventId, not from this activity's serviceId.
        b.putString("idservice", ProtocolState.eventId);
        b.putString("name", msgData.getString("nombre"));
        b.putString("img", msgData.getString("foto_url"));
        b.putString("plate", msgData.getJSONObject("vehiculo").getString("placa"));
        b.putString("model", msgData.getJSONObject("vehiculo").getString("modelo"));
        b.putString("code", msgData.getString("codigo_seguridad"));
        b.putString("time", msgData.getString("tiempo"));
        b.putString("phone", msgData.getString("celular"));
        b.putString("img", msgData.getString("foto_url"));
        // The coordinates arrive as strings. For example, "latitud":"4.65" becomes X = 4.65 and
        // "longitud" becomes Y, next to the user's uX and uY.
        b.putDouble("X", Double.valueOf(msgData.getString("latitud")));
        b.putDouble("Y", Double.valueOf(msgData
                .getString("longitud")));
        b.putDouble("uX", userLatitude);
        b.putDouble("uY", userLongitude);
        return b;
    }

    /**
     * Pulls the text at message.eventualidad.message, shows it through ServiceCancelledRunnable
     * and then unsubscribes the channel. A parse failure is printed and nothing is shown. If the
     * channel is null, the message is already posted before the exception is printed.
     */
    private void handleEventuality(final String msgData) {
        try {
            Log.d("TaxiService", "opened Fired when Taxi Cancel and Reallocated");
            /**
             * No es una nueva carrera. Enviamos notificación al usuario.
             */
            JSONObject mJsonEventuality = new JSONObject(msgData);
            final String mEventualidad = mJsonEventuality.getJSONObject("message").getJSONObject("eventualidad").getString("message"); // Extraemos el mensaje de eventualidad.
            showMessageOnUi(mEventualidad);
            if (serviceChannel.isSubscribed()) {
                serviceChannel.unsubscribe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMessageOnUi(final String mEventualidad) {
        try {
            runOnUiThread(new ServiceCancelledRunnable(this, mEventualidad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while a search is running. It stops and drops the reassign task and clears
     * findingTaxi before parsing, so even a malformed message ends the search. It then opens the
     * current service with the driver at message.taxista.
     */
    private void handleReassignedService(final String msgData) {
        if (findingTaxi) {
            Log.d("TaxiService", "opened service Reasignated?");
            /**
             * Obtenemos el taxi asignado.
             */
            findTaxiTask.setCancelRequested(true);
            findTaxiTask.cancel(true);
            findTaxiTask = null;
            findingTaxi = false;
            try {
                JSONObject mJsonObject = new JSONObject(msgData);
                JSONObject mMessageObject = mJsonObject.getJSONObject("message").getJSONObject("taxista");

                final Bundle mBundleTaxiService = buildServiceBundle(mMessageObject);
                relaunchWithBundle(mBundleTaxiService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes on the integer "idevento". Id 27 does nothing, id 2 only stops the reassign task, and
     * any other id goes to the UI through showTaxiDriverOnUi. A parse error is printed and nothing
     * is shown.
     */
    private void handleServiceEvent(String msgData) {
        try {
            final JSONObject mJsonObject = new JSONObject(msgData);
            switch (mJsonObject.getInt("idevento")) {
                case 27:

                    break;
                case 2:
                    /** Servicio Asignado*/
                    /**
                     * Cancelamos la tarea del reasignador.
                     */
                    if (findTaxiTask != null) {
                        findTaxiTask.setCancelRequested(true);
                        findTaxiTask.cancel(true);
                    }
                    break;
                default:
                    showTaxiDriverOnUi(mJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the field to null after cancelling lets startGetNewTaxi build a fresh timer later,
     * since a cancelled Timer cannot be scheduled again.
     */
    private void cancelGetNewTaxiTimer() {
        if (getNewTaxiTimer != null) {
            getNewTaxiTimer.cancel();
            getNewTaxiTimer = null;
        }

    }

    /**
     * Reads serviceId again from "idservice", the same value onCreate already read. A null extras
     * bundle leaves every field unchanged.
     */
    private void readIntentExtras() {
        // Revisar los Extra del Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userLatitude = extras.getDouble("uX");
            userLongitude = extras.getDouble("uY");
            serviceLatitude = extras.getDouble("X");
            serviceLongitude = extras.getDouble("Y");
            serviceId = getIntent().getStringExtra("idservice");
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. Otherwise it wraps the library's error
     * dialog in ErrorDialogFragment, shows it only while resumed, and returns false so onResume
     * skips connecting the location client.
     */
    private boolean checkGooglePlayServices() {
        boolean bReturn = false;

        // Verificar si Google Play Services está disponible
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            bReturn = true;
        } else {
            // Obtener un Dialog que mostrará el error que corresponde, si es posible
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                    this, 0);
            // Asegurarse de que se obtuvo un dialog para usarlo
            if (errorDialog != null) {
                // Crear el fragmento requerido.
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();

                // Set the dialog in the DialogFragment
                errorFragment.setDialog(errorDialog);

                // Show the error dialog in the DialogFragment
                if (resumed) {
                    errorFragment.show(getSupportFragmentManager(), "LocationSample");
                }
            }
        }

        return bReturn;
    }

    /**
     * When "onAvoidOpen" is 1, finish() only schedules the close, so the method goes on to post
     * the notification and commit the fragment.
     */
    private void showFindTaxiFragment() {
        if (PreferenceUtils.getInt(this, "onAvoidOpen") == 1) {
            finish();
        }
        if (NodeService.getInstance() != null) {
            NodeService.getInstance().showUserNotification("Buscando taxistas.");
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.taxi_service_placeholder_view, findTaxiFragment);
        fragmentTransaction.commit();
    }

    /**
     * One listener handles both buttons. The dialog is built and stored only while resumed, so
     * onPause can dismiss it.
     */
    private void confirmCancelService() {
        CancelServiceClickListener cancelServiceClickListener = new CancelServiceClickListener(
                this);

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        if (resumed) {
            cancelDialog = adb.setMessage(getString(R.string.general_cancel_service_text))
                    .setPositiveButton(getString(R.string.general_yes_message), cancelServiceClickListener)
                    .setNegativeButton(getString(R.string.general_no_message), cancelServiceClickListener)
                    .show();
        }
    }

    /**
     * Shown when reassignment failed. It brings the screen to front, sets reassignFailed so later
     * accept messages are ignored, and dismissing the dialog triggers ServiceDismissListener. The
     * notification is posted first, so it goes out even when showing the dialog fails; the
     * dialog is shown even when the activity is paused, and any exception is only printed.
     */
    final void showReassignedFailure() {
        try {
            Intent notificationIntent = new Intent(this.getApplicationContext(),
                    TaxiServiceActivity.class);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("local", true);

            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                    this.getApplicationContext(), 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                pendingNotificationIntent
                        .send(getApplicationContext(), 0, notificationIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

            reassignFailed = true;
            setResult(30); // the caller's (AddressBookActivity's) reassignment-failed result
            NotificationHelper.buildNotification(instance, getString(R.string.app_name),
                    getString(R.string.assigned_service_on_reasigned_fail_message), android.R.drawable.stat_sys_warning);

            Dialog msgDialog = DialogUtils.createMessageDialog(
                    instance,
                    getString(R.string.assigned_service_on_reasigned_fail_message));
            msgDialog.setOnDismissListener(new ServiceDismissListener(this));
            msgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showReassignedFailure, this shows the dialog only while resumed, posts the
     * notification after it, sets no result, and dismisses through ServiceDismissWithFlagListener.
     * Any exception is swallowed silently.
     */
    final void showTryAgain() {
        try {
            Intent notificationIntent = new Intent(this.getApplicationContext(),
                    TaxiServiceActivity.class);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("local", true);

            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                    this.getApplicationContext(), 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                pendingNotificationIntent
                        .send(getApplicationContext(), 0, notificationIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

            reassignFailed = true;
            Dialog msgDialog = DialogUtils.createMessageDialog(
                    instance,
                    getString(R.string.findtaxi_tryagain_message));
            msgDialog.setOnDismissListener(new ServiceDismissWithFlagListener(this));
            if (resumed) {
                msgDialog.show();
            }

            NotificationHelper.buildNotification(instance, getString(R.string.app_name),
                    getString(R.string.findtaxi_tryagain_message), android.R.drawable.stat_sys_warning);
        } catch (Exception e) {

        }
    }

    /**
     * Hands the no-taxi case to NoTaxiFoundRunnable on the UI thread.
     */
    final void showNoTaxiFound() {
        runOnUiThread(new NoTaxiFoundRunnable(this));
    }

    final void purgeGetNewTaxiTimer() {
        if (getNewTaxiTimer != null) {
            getNewTaxiTimer.cancel();
            getNewTaxiTimer.purge();
        }
    }

    /**
     * Brings the task to the front in the same way as relaunchWithBundle, then shows the
     * irrevocable-cancellation string through the same runnable that eventualities use.
     */
    public void showIrrevocableCancelation(String msgData) {
        try {
            Intent notificationIntent = new Intent(this.getApplicationContext(),
                    TaxiServiceActivity.class);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent
                    .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("local", true);

            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
                    this.getApplicationContext(), 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            try {
                pendingNotificationIntent
                        .send(getApplicationContext(), 0, notificationIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showMessageOnUi(getString(R.string.irrevocable_cancelation_message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the protocol has a step. The first acceptance starts a search, and one
     * that arrives while a search runs is taken as the reassigned driver.
     */
    public void handleDriverAccepted(String msgData, boolean reallocated) {
        if (ProtocolState.hasStep(instance)) {
            if (!findingTaxi) {
                startFindTaxi();
            } else {
                handleReassignedService(msgData);
            }
        }
    }

    /**
     * Posts through the static instance, so the runnable runs on the newest activity's UI thread.
     */
    public void showTaxiDriverOnUi(JSONObject msgObject) {
        instance.runOnUiThread(new ServiceMessageRunnable(this, msgObject));
    }

    @Override
    public void onConnectionError() {

    }

    /**
     * Unless reassignment already failed, it stops the new-taxi timer, opens the current service
     * with message.taxista, and stops the reassign task. A parse failure is swallowed after the
     * timer is already gone, and findingTaxi stays as it was.
     */
    @Override
    public void onServiceAccepted(String msgData) {
        if (reassignFailed) {

        } else {
            Log.d("TaxiServiceActivity", "userAcceptedService " + msgData);

            purgeGetNewTaxiTimer();
            cancelGetNewTaxiTimer();

            JSONObject object;
            try {
                object = new JSONObject(msgData);
                Bundle b = buildServiceBundle(object
                        .getJSONObject("message").getJSONObject("taxista"));
                relaunchWithBundle(b);
                if (findTaxiTask != null) {
                    findTaxiTask.setCancelRequested(true);
                    findTaxiTask.cancel(true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSubscriptionSucceeded() {

    }

    @Override
    public void onServiceConfirmed(String message) {
        Log.d("TaxiServiceActivity", "onDriverConfirmed2 : " + message);
    }

    /**
     * The code defaults to "00" when the message has none or cannot be parsed. Code "15" stores
     * onAvoidOpen = 1, which later makes showFindTaxiFragment finish, makes startGetNewTaxi skip,
     * and lets onNewIntent call super. The eventuality is shown whatever the code is.
     */
    @Override
    public void onCancelledByReallocation(String message) {
        if (ProtocolState.hasStep(instance)) {
            String mCode = "00";
            try {
                final JSONObject mJsonCode = new JSONObject(message);
                mCode = mJsonCode.getJSONObject("message").getString("code");
            } catch (JSONException e) {
            }
            if (mCode.equals("15")) {
                PreferenceUtils.putInt(this, "onAvoidOpen", 1);
            }
            this.handleEventuality(message);
        }
    }

    public void onServiceConfirmed2(String message) {
    }

    @Override
    public void onDriverAccepted(DriverAcceptMessage accept, String path) {
    }

    /**
     * Passes the raw JSON string, not the parsed event, because handleServiceEvent parses
     * "idevento" itself.
     */
    @Override
    public void onDriverEvent(DriverEventMessage event, String path) {
        if (ProtocolState.hasStep(instance)) {
            this.handleServiceEvent(path);
        }
    }

    /**
     * Has no hasStep check of its own; handleDriverAccepted applies it.
     */
    @Override
    public void onReallocated(ReallocationMessage realloc, String path) {
        this.handleDriverAccepted(path, false);
    }

    /**
     * Shown only while the protocol has a step; the raw message is passed along.
     */
    @Override
    public void onDriverCancelled(DriverCancelMessage canceled, String path) {
        if (ProtocolState.hasStep(instance)) {
            this.showIrrevocableCancelation(path);
        }
    }

    @Override
    public void onUserCancelled(UserCancelRequest canceled, String path) {

    }

    @Override
    public void onLocationReceived(LocationMessage location, String path) {
        if (ProtocolState.hasStep(instance)) {
            if (path != null) {
                if (currentServiceFragment != null) {
                }
            }
        }
    }

    @Override
    public void onNewServiceResponse(String message) {

    }

    @Override
    public void onServiceUnavailable(String data, String number) {

    }

    /**
     * Tells the current-service view that the user moved the map, if that view exists.
     */
    @Override
    public void onMapUserInteraction() {
        if (currentServiceFragment != null) {
            currentServiceFragment.setUserZoomed(true);
        }

    }

    @Override
    public void onRealtimeConnected() {

    }

    @Override
    public void onRealtimeDisconnected() {

    }

    @Override
    public void onConnecting() {

    }

    /**
     * Creates the service channel lazily for serviceId and subscribes at most once. subscribed
     * then stops onResume from starting a reconnect.
     */
    @Override
    public void onSubscribed() {
        if (this.serviceChannel == null) {
            this.serviceChannel = new ServiceChannel(serviceId);
        }
        if (!this.serviceChannel.isSubscribed()) {
            this.serviceChannel.subscribe();
        }
        this.serviceChannel.setListener(this);
        subscribed = true;
    }

    /**
     * Leaves subscribed false, so the next onResume starts a reconnect.
     */
    @Override
    public void onSubscriptionFailed() {
        subscribed = false;
    }

    @Override
    public void onAuthenticationFailed() {

    }

    /**
     * Schedules one RefreshTimerTask after 55L * 1000L = 55000 ms. Nothing is scheduled when
     * "onAvoidOpen" is 1.
     */
    public void startGetNewTaxi() {
        Log.d("TaxiServiceActivity", "opened startGetNewTaxi");
        if (PreferenceUtils.getInt(this, "onAvoidOpen") != 1) {
            getNewTaxiTimer = new Timer();
            TimerTask refreshTimerTask = new RefreshTimerTask(this);
            getNewTaxiTimer.schedule(refreshTimerTask, 55L * 1000L);
        }
    }

    /**
     * Runs on every onResume, but only when the node service is not skipped. The daemon timer runs
     * LocationPollTask at once and then every 5_000 ms. The app-wide DriverLocationListener set
     * here is cleared in onPause.
     */
    public void startDriverPolling() {
        if (!CustomTaxiApp.skipNodeService) {
            if (NodeService.getInstance() != null) {
                NodeService.getInstance().showTaxiNotification(getString(R.string.dashboard_taxi_incoming_text));
            }
            pollingTimer = new Timer(true);
            CustomTaxiApp.getInstance().setLocationListener(new DriverLocationListener(this));
            pollingTimer.scheduleAtFixedRate(new LocationPollTask(this), 0L, 5_000L);
        }
    }

    /**
     * ReassignTask reports through ServiceStatusCallback. findingTaxi is set after execute, and a
     * second call does nothing while it is true.
     */
    public void startFindTaxi() {
        if (!findingTaxi) {
            findTaxiTask = new ReassignTask();
            findTaxiTask.setCallback(new ServiceStatusCallback(this));
            findTaxiTask.execute();
            findingTaxi = true;
        }
    }

    /**
     * Every result first goes to the Facebook helper. Request code 1 comes from
     * onRateServiceClick, and RESULT_OK from the rating screen closes this screen too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookShareHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Back never closes the screen directly; it asks to cancel the service first.
     */
    @Override
    public void onBackPressed() {
        confirmCancelService();
    }

    /**
     * Fills the shared CancelServiceData with the ride id, the time, event "11", the user token
     * and a position, then posts it under API_USER_ONBOARDED_EVENT. With no fix and
     * serviceLatitude 4.6, latitude is sent as "4.6". The wait dialog is dismissed in onPause.
     */
    public void onBoardedClick(View view) {
        waitDialog = DialogUtils.showProgress(this,
                getString(R.string.general_wait_message));
        waitDialog.show();
        CancelServiceData.getInstance().rideId = serviceId;
        CancelServiceData.getInstance().dateTime = DateFormatUtils.currentTimestamp();
        CancelServiceData.getInstance().eventId = "11"; // Onboarded.
        CancelServiceData.getInstance().userToken = UserSession.getUserField(this, "user_token");
        if (lastLocation != null) {
            CancelServiceData.getInstance().latitude = String.valueOf(lastLocation.getLatitude());
            CancelServiceData.getInstance().longitude = String.valueOf(lastLocation
                    .getLongitude());
        } else {
            CancelServiceData.getInstance().latitude = String
                    .valueOf(serviceLatitude);
            CancelServiceData.getInstance().longitude = String
                    .valueOf(serviceLongitude);
        }
        RequestData requestData = new RequestData();
        requestData.methodKey = "API_USER_ONBOARDED_EVENT";
        new TaxiServiceResponseTask(this, requestData).execute(CancelServiceData.getInstance());
    }

    public void onCancelServiceClick(View view) {
        confirmCancelService();
    }

    /**
     * Resets the protocol state and closes the screen without sending any cancel message.
     */
    public void onCloseServiceClick(View view) {
        ProtocolState.reset(this);
        finish();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * The static instance is set first because later calls reach it through hasStep and the
     * dialogs. The "BSR" extra picks the path: when it is false, the new-taxi timer starts and the
     * location client is created for onResume to connect; when it is true, the intent's extras go
     * straight to the current-service view and no location client exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Obtenemos la instancia de nuestra actividad.
        instance = this;
        // The screen shows over the lock screen, turns the display on and keeps it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
        keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
        // The keyguard lock is disabled below and re-enabled in onDestroy.
        keyguardLock = keyguardManager.newKeyguardLock("INFO");
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "INFO");
        // Acquired here and again in onResume; not reference counted, so the one release in
        // onPause frees it.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        try {
            // A failure to disable the keyguard is ignored, and the screen still opens.
            keyguardLock.disableKeyguard();
        } catch (Exception e) {
        }
        setContentView(R.layout.taxi_service_layout);
        FacebookShareHelper.onCreate(this, savedInstanceState);
        findTaxiFragment = new FindTaxiFragment();
        // The fragment gets its own copy of the intent extras as arguments.
        findTaxiFragment.setArguments(new Bundle(getIntent().getExtras()));

        // Obtener el Id de la carrera.
        serviceId = getIntent().getStringExtra("idservice");
        Log.d("TaxiServiceActivity", "id_carrera2 " + serviceId);
        readIntentExtras();
        showFindTaxiFragment();
        if (!getIntent().getBooleanExtra("BSR", false)) {
            this.startGetNewTaxi();
            Log.d("TaxiServiceActiviy", "opened Error en la Recarga BUNDLE_SERVICE_RESTORED ");
            // Crear el Cliente de Google Play
            locationClient = new LocationClient(this, this, this);
        } else {
            relaunchWithBundle(getIntent().getExtras());
        }
    }

    /**
     * Restores the keyguard, stops the new-taxi timer and resets the shared PusherClient.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            keyguardLock.reenableKeyguard();
        } catch (Exception e) {
        }
        cancelGetNewTaxiTimer();
        if (PusherClient.getInstance() != null) {
            PusherClient.getInstance().reset();
        }
    }

    @Override
    public void onDisconnected() {

    }

    // implementar LocationListener

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    /**
     * super is called only when "onAvoidOpen" is 1. Every new intent, including the "local"
     * relaunches, goes to TaxiMessageHandler.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PreferenceUtils.getInt(this, "onAvoidOpen") == 1) {
            super.onNewIntent(intent);
        }
        TaxiMessageHandler.handleMessage(this, intent);
    }

    /**
     * Dismisses the wait and cancel dialogs, releases the wake lock, disconnects the location
     * client, stops polling and removes the app-wide location listener, undoing what onResume
     * started.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        FacebookShareHelper.onPause();
        // The lock is not reference counted, so this frees it however often it was acquired.
        wakeLock.release();
        if (locationClient != null) {
            locationClient.disconnect();
        }
        if (pollingTimer != null) {
            pollingTimer.cancel();

        }

        // Purgar si ya se canceló el Timer
        if (pollingTimer != null)
            pollingTimer.purge();

        CustomTaxiApp.getInstance().setLocationListener(null);
    }

    public void onRateServiceClick(View view) {
        ActivityNavigator.startActivityForResult(this, RateServiceActivity.class, new Bundle(), 1);
    }

    /**
     * Each resume re-acquires the wake lock that onPause released and starts a new polling timer.
     * The location client connects only when Play Services is available and the client was created
     * on the non-restored path.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        this.startDriverPolling();
        FacebookShareHelper.onResume();
        wakeLock.acquire();
        if (checkGooglePlayServices()) {
            if (locationClient != null) {
                locationClient.connect();
            }
        }
        if (!subscribed) {
            new TaxiServiceReconnectTask(this).execute();
        }
    }

    /**
     * Dropping the reference means the next startDriverPolling always builds a fresh timer.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
    }
}
