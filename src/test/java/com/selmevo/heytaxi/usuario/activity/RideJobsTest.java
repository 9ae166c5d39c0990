/*
 * Robolectric tests of the ride flow, from asking for a taxi to the driver's arrival, cancelling,
 * and the node socket underneath. waiting() uses TestSupport.askForTaxi, drives
 * TaxiServiceActivity through its lifecycle by hand, and then waits until the server counts a
 * subscriber on the ride's channel. Later driver() calls (accept, move) then reach the screen
 * through the node socket. The screen and ride fields hold the current test's ride;
 * closeRideScreen tears the screen down after each test, unless the test has already done so and
 * set screen to null. The last tests build NodeService and SocketClient directly to check
 * reconnection and closing.
 */
package com.selmevo.heytaxi.usuario.activity;

import static com.selmevo.heytaxi.usuario.TestSupport.askForTaxi;
import static com.selmevo.heytaxi.usuario.TestSupport.call;
import static com.selmevo.heytaxi.usuario.TestSupport.driver;
import static com.selmevo.heytaxi.usuario.TestSupport.signedInUser;
import static com.selmevo.heytaxi.usuario.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selmevo.heytaxi.service.ServiceChannel;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.networking.SocketClient;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A new user asks for a taxi from the dashboard; the stand-in's driver input plays the driver. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
    /**
     * The user's position sent with the request; it becomes the first map marker.
     */
    private static final double LAT = 10.99, LNG = -74.81;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TaxiServiceActivity> screen;
    private String ride;

    @After
    public void closeRideScreen() {
        if (screen != null) {
            // The timer runs on real time, and purging it keeps its task from reaching a destroyed
            // activity in another test.
            screen.get().purgeGetNewTaxiTimer(); // its 55 s timer would fire in a later test
            screen.pause().stop().destroy();
        }
    }

    /** The ride screen waiting for a driver ("Buscando taxistas." notified), once it listens on the ride's channel. */
    private TaxiServiceActivity waiting() throws Exception {
        Intent intent = askForTaxi(LAT, LNG);
        ride = intent.getStringExtra("idservice");
        // Only create() at first, so the "searching" notification posted by create can be checked
        // before the remaining lifecycle steps.
        screen = Robolectric.buildActivity(TaxiServiceActivity.class, intent).create();
        assertEquals("Buscando taxistas.", notification());
        screen.start().postCreate(null).resume().visible();
        // Once the server counts a subscriber, driver events sent afterwards reach the screen.
        waitFor("the ride's channel", () -> driver(ride, "ride").optInt("suscriptores") > 0);
        return screen.get();
    }

    private TaxiServiceActivity withDriver(String... details) throws Exception {
        TaxiServiceActivity activity = waiting();
        // The details are name/value pairs passed as form parameters to driver/accept, after the
        // ride id.
        driver(ride, "accept", details);
        // Accepting swaps in the driver's fragment; the test waits until it is resumed before
        // reading its views.
        waitFor("the driver's screen", () -> activity.currentServiceFragment != null && activity.currentServiceFragment.isResumed());
        return activity;
    }

    private String notification() {
        // Both the searching text and the incoming-taxi text are read from notification id 1.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private String lastRideEvent() throws Exception {
        // The ride's event log at the server; its last entry is returned as JSON text so tests can
        // match it with a regex.
        JSONArray events = driver(ride, "ride").getJSONObject("carrera").getJSONArray("eventos");
        return events.getJSONObject(events.length() - 1).toString();
    }

    private static List<Marker> markers(TaxiServiceActivity activity) {
        GoogleMap map = ((SupportMapFragment) activity.currentServiceFragment.getChildFragmentManager()
                .findFragmentById(R.id.assigned_service_map_container)).getMap();
        // The markers are read from the map object's "markers" field by reflection.
        return ReflectionHelpers.getField(map, "markers");
    }

    private static void assertAt(double lat, double lng, LatLng position) {
        assertEquals(lat, position.latitude, 1e-9);
        assertEquals(lng, position.longitude, 1e-9);
    }

    @Test
    public void askedTaxiWaitsWithRadarAndAfter55sOffersTryAgainWhoseDismissalCancels() throws Exception {
        TaxiServiceActivity activity = waiting();
        ImageView map = activity.findViewById(R.id.find_taxi_map_view);
        // The static map image loads asynchronously, so the test polls until a drawable is set.
        waitFor("the static map", () -> map.getDrawable() != null);
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.find_taxi_animation_view).getBackground()).isRunning());

        // The task is run directly, because java.util.Timer follows the real clock and not the
        // main looper.
        new RefreshTimerTask(activity).run(); // the 55 s timer's task (java.util.Timer runs on real time)
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tryAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.findtaxi_tryagain_message), message(tryAgain));
        // The positive button of the try-again dialog cancels the ride at the server, whose state
        // becomes "cancelada", and the screen finishes.
        tryAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancel", () -> driver(ride, "ride").optJSONObject("carrera").optString("estado").equals("cancelada"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitingScreenTakesMapTouchesAndGivesBackWakeLockAndKeyguard() throws Exception {
        TaxiServiceActivity activity = waiting();
        // A map touch while only the radar is shown must not fail.
        activity.onMapUserInteraction(); // a touch on a map while only the radar is shown
        PowerManager.WakeLock wakeLock = ReflectionHelpers.getField(activity, "wakeLock");
        KeyguardManager.KeyguardLock keyguard = ReflectionHelpers.getField(activity, "keyguardLock");
        // While the screen is shown the keyguard is disabled; pause releases the wake lock and
        // resume takes it again.
        assertFalse(shadowOf(keyguard).isEnabled());
        screen.pause();
        assertFalse(wakeLock.isHeld());
        screen.resume();
        assertTrue(wakeLock.isHeld());
        screen.pause().stop().destroy();
        // Destroyed here, so it is nulled to keep closeRideScreen from destroying it twice.
        screen = null;
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    @Test
    public void confirmWithoutServerLetsTheUserConfirmAgain() throws Exception {
        signedInUser();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("com.koombea.ENVIRONMENT", "Offline"); // a request without a body
        try {
            ConfirmServiceDialogActivity confirm = Robolectric.buildActivity(ConfirmServiceDialogActivity.class,
                    new Intent().putExtra("address", "Calle 71 # 21 - 12")).setup().get();
            confirm.onConfirmRequestClick(null);
            // While a request runs, canConfirm blocks a second one; after the failed request it is
            // true again and the dialog stays open.
            assertFalse(confirm.canConfirm);
            waitFor("the request's end", () -> confirm.canConfirm);
            assertFalse(confirm.isFinishing());
        } finally {
            metaData.putString("com.koombea.ENVIRONMENT", "Development");
        }
    }

    @Test
    public void confirmRefusesAnIncompleteAddressWithItsMessage() throws Exception {
        signedInUser();
        String incomplete = app.getString(R.string.confirm_service_predial_incomplete);
        String invalid = app.getString(R.string.confirm_service_error_incomplete);
        // An empty address and one without a door number get the incomplete message. An address
        // missing "#" and one starting with "Avenida" get the invalid message.
        String[][] cases = {{"", incomplete}, {"Calle 71 # 21 - ", incomplete}, {"Calle 71 21 - 12", invalid}, {"Avenida 71 # 21 - 12", invalid}};
        for (String[] refused : cases) {
            ConfirmServiceDialogActivity confirm = Robolectric.buildActivity(ConfirmServiceDialogActivity.class,
                    new Intent().putExtra("address", refused[0])).setup().get();
            confirm.onConfirmRequestClick(null);
            // Each refusal shows its message in the custom toast's toastText view and leaves
            // canConfirm true, with no request sent.
            assertEquals(refused[1], ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString());
            assertTrue(confirm.canConfirm);
        }
    }

    @Test
    public void driverAcceptShowsTheDriverAndBothMarkers() throws Exception {
        TaxiServiceActivity activity = withDriver("nombre", "Pedro Perez", "placa", "ABC123", "modelo", "Spark",
                "codigo", "4321", "tiempo", "6", "latitud", "11.0", "longitud", "-74.8");
        View driver = activity.currentServiceFragment.getView();
        assertEquals("Pedro Perez", ((TextView) driver.findViewById(R.id.assigned_service_driver_name_field)).getText().toString());
        assertEquals("ABC123", ((TextView) driver.findViewById(R.id.assigned_service_license_plate_field)).getText().toString());
        assertEquals("Spark", ((TextView) driver.findViewById(R.id.assigedservice_model_field)).getText().toString());
        // The code line combines tiempo and codigo: tiempo 6 and codigo 4321 give "Tiempo 6 mins,
        // su código es 4321".
        assertEquals("Tiempo 6 mins, su código es 4321", ((TextView) driver.findViewById(R.id.assigned_service_code_field)).getText().toString());
        ImageView avatar = driver.findViewById(R.id.assigned_service_driver_image);
        // The avatar loads asynchronously; a bitmap 96 px wide shows it has arrived.
        waitFor("the avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 96);
        List<Marker> markers = markers(activity);
        // Marker 0 is the user at LAT, LNG and marker 1 is the taxi at the accept's position.
        waitFor("the taxi's marker", () -> markers.size() == 2 && markers.get(1).getPosition().latitude == 11.0);
        assertAt(LAT, LNG, markers.get(0).getPosition());
        assertAt(11.0, -74.8, markers.get(1).getPosition());
        assertEquals(activity.getString(R.string.dashboard_taxi_incoming_text), notification());
    }

    @Test
    public void driverPositionMovesTheTaxiAndNoGpsIsSaid() throws Exception {
        TaxiServiceActivity activity = withDriver();
        // A node line without its payload is passed over.
        SocketClient.getInstance().messenger.send(Message.obtain(null, 0, 1, 0,
                new String[] {"BEATHEART", "Channel:node", "Event:client-driver-location-on-service"}));
        shadowOf(Looper.getMainLooper()).idle();

        List<Marker> markers = markers(activity);
        driver(ride, "move", "latitud", "11.02", "longitud", "-74.79");
        waitFor("the taxi at its new position", () -> markers.size() == 2 && markers.get(1).getPosition().latitude == 11.02);
        GoogleMap map = ((SupportMapFragment) activity.currentServiceFragment.getChildFragmentManager()
                .findFragmentById(R.id.assigned_service_map_container)).getMap();
        // The camera centres between user and taxi: ((10.99 + 11.02) / 2, (-74.81 - 74.79) / 2)
        // gives (11.005, -74.80).
        assertAt((LAT + 11.02) / 2, (LNG - 74.79) / 2, map.getCameraPosition().target);

        // A position of 0, 0 means the taxi has no GPS: its marker is removed, leaving the user's
        // alone, and a dialog explains this.
        driver(ride, "move", "latitud", "0", "longitud", "0");
        waitFor("the no GPS dialog", () -> markers.size() == 1 && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.assigned_service_no_taxi_gps_text), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void callOpensTheDialerWithTheDriversPhone() throws Exception {
        TaxiServiceActivity activity = withDriver("celular", "3005551234");
        activity.findViewById(R.id.assigned_service_call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The celular given at accept becomes the dialer's tel: URI.
        assertEquals("tel:3005551234", dial.getDataString());
    }

    @Test
    public void cancelAsksThenCancelsOnTheRidesChannelAndResets() throws Exception {
        TaxiServiceActivity activity = withDriver();
        activity.onBackPressed();
        // The back press only asks; its negative button keeps the ride and the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        activity.onCancelServiceClick(null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.general_cancel_service_text), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No subscriber left means the screen has left the ride's channel after sending the
        // cancel.
        waitFor("the cancel on the ride's channel", () -> driver(ride, "ride").optInt("suscriptores") == 0);
        // The cancel reaches the ride's events as client-user-cancel-service carrying a reason and
        // confirmed false.
        assertTrue(lastRideEvent().matches(".*client-user-cancel-service.*reason.*confirmed.*false.*"));
        // The screen clears the saved protocol step, so no unfinished ride is resumed later.
        assertFalse(ProtocolState.hasStep(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondChannelForTheRideTakesItsSubscription() throws Exception {
        TaxiServiceActivity activity = waiting();
        waitFor("the ride screen's subscription", () -> activity.serviceChannel.isSubscribed());
        // A second channel for the same ride subscribes even while the screen's own channel is
        // still subscribed.
        ServiceChannel again = new ServiceChannel(ride);
        again.subscribe();
        assertTrue(again.isSubscribed());
    }

    @Test
    public void nodeServiceReconnectsAndRegistersTheUsersToken() throws Exception {
        String token = signedInUser();
        // The service the app started on sign-in, built from the intent Robolectric recorded.
        NodeService service = Robolectric.buildService(NodeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        // Restarted as sticky (a null intent): the new keeper timer replaces the first, which is cancelled.
        Timer keeper = ReflectionHelpers.getField(service, "timer");
        // Restarting with a null intent cancels the old timer, and Timer.schedule on a cancelled
        // timer throws IllegalStateException.
        service.onStartCommand(null, 0, 2);
        assertThrows(IllegalStateException.class, () -> keeper.schedule(new TimerTask() { public void run() { } }, 0));
        waitFor("the node socket", () -> service.socketConnection != null && SocketClient.isConnected());
        SocketClient first = SocketClient.getInstance();
        // Closing the connected socket makes the service open a new instance, which must connect
        // again.
        first.close();
        waitFor("a new node socket", () -> SocketClient.getInstance() != first && SocketClient.isConnected());
        Thread.sleep(300);
        // A frame without a token is the registered user's.
        SocketClient.getInstance().sendMessage("TRAMA;client-request-new-service;{\"address\":\"Calle 1 # 2 - 3\",\"latitude\":\"10.9\",\"longitude\":\"-74.8\"}");
        waitFor("the user's ride", () -> {
            try {
                // Exactly one recent ride for the token shows the frame created the user's ride.
                return call("GET", "cabs/v3/api/carreras/recientes", token).getJSONObject("data").getJSONArray("carrera").length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aNodeSocketClosedBeforeItsFirstReadLeavesTheNextOneAlone() throws Exception {
        signedInUser();
        // Five tries, because close() interrupts the reader twice and the second interrupt may or
        // may not be seen.
        for (int i = 0; i < 5; i++) { // close() interrupts twice: the reader may see the second interrupt
            SocketClient closed = new SocketClient(app, null, null);
            Thread reader = ReflectionHelpers.getField(closed, "thread");
            // Waits until the reader thread sleeps before its first read, or until it has ended.
            while (reader.isAlive() && reader.getState() != Thread.State.TIMED_WAITING) {
                Thread.sleep(5);
            }
            closed.close(); // while its reader waits before its first read
        }
        // Gives the closed readers time to end before the next socket starts.
        Thread.sleep(500);
        SocketClient next = new SocketClient(app, null, null);
        // The next socket must stay connected for a full second, checked every 100 ms, so no
        // interrupt from the closed sockets reaches it.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            assertTrue(SocketClient.isConnected());
        }
        next.close();
    }
}
