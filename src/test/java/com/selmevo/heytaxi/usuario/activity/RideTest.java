package com.selmevo.heytaxi.usuario.activity;

import static com.selmevo.heytaxi.usuario.TestSupport.call;
import static com.selmevo.heytaxi.usuario.TestSupport.nextStarted;
import static com.selmevo.heytaxi.usuario.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.TestSupport;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ride screens with a driver, played by the stand-in's driver input. */
@RunWith(RobolectricTestRunner.class)
public class RideTest {
    /**
     * Prefix of the user API paths, joined to paths such as carreras/solicitar and
     * carreras/abordaje.
     */
    static final String API = "cabs/v3/api/";
    /**
     * token authorizes the user's calls; ride holds the requested ride's id, which driver() sends
     * as the "carrera" parameter on every driver call.
     */
    String token, ride;
    /**
     * Stays null in tests that only build AssignedServiceActivity or RateServiceActivity, so close
     * then does nothing.
     */
    ActivityController<TaxiServiceActivity> screen;

    /** A new user's ride at the stand-in, stored as the dashboard stores it before its ride screen opens. */
    void newRide() throws Exception {
        // The sign-in must come first because its token authorizes the solicitar request.
        token = TestSupport.signedInUser();
        // The id comes from data.carrera.id in the answer, and it must be set before any driver()
        // call, since every driver call names the ride by it.
        ride = call("POST", API + "carreras/solicitar", token, "direccion", "Calle 1", "latitud", "4.65", "longitud", "-74.05")
                .getJSONObject("data").getJSONObject("carrera").getString("id");
        // The protocol state points at this ride and is marked as pre-evaluation, so the screens
        // and the ProtocolState.hasStep checks see a ride in progress.
        ProtocolState.eventId = ride;
        ProtocolState.markPreEvaluation(CustomTaxiApp.getInstance());
        SharedPrefs.putString("Reasignator", "BUNDLE_REASSIGNED", "false", CustomTaxiApp.getInstance()); // as the dashboard sets it
    }

    /** The ride screen opened with the dashboard's extras (by the caller, for result 50, if any), and the driver's accept shown. */
    TaxiServiceActivity rideScreen(Activity caller) throws Exception {
        // Each call creates a new ride and overwrites token and ride.
        newRide();
        Bundle b = new Bundle();
        b.putString("idservice", ride);
        b.putString("address", "Calle 1");
        b.putString("direction", "Calle 1");
        b.putDouble("X", 4.65);
        b.putDouble("Y", -74.05);
        b.putDouble("uX", 4.65);
        b.putDouble("uY", -74.05);
        Intent intent = new Intent(CustomTaxiApp.getInstance(), TaxiServiceActivity.class).putExtras(b);
        // With a caller, the start goes through ActivityNavigator so the caller records request
        // code 50, and the intent is taken from the caller's started intents; the screen's result
        // can then be delivered back to the caller with receiveResult.
        if (caller != null) {
            ActivityNavigator.startActivityForResult(caller, TaxiServiceActivity.class, b, 50);
            intent = nextStarted(caller);
        }
        TaxiServiceActivity activity = open(intent);
        // The accept is published on the ride's presence channel, so it waits for at least one
        // subscriber; an accept sent before the screen subscribes would reach no connection.
        waitFor("the ride's channel", () -> driver("ride").optInt("suscriptores") > 0);
        // The accept publishes both accept events with message code 2 and the driver details; the
        // plate given here is what the share tests look for in the tweet text.
        driver("accept", "nombre", "Pedro", "placa", "ABC123");
        // currentServiceFragment and its view only appear once the screen has handled the accept,
        // so callers can use getView() right after this returns.
        waitForDriver(activity);
        return activity;
    }

    TaxiServiceActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the screen is live when
        // returned.
        screen = Robolectric.buildActivity(TaxiServiceActivity.class, intent).setup();
        return screen.get();
    }

    static void waitForDriver(TaxiServiceActivity activity) throws InterruptedException {
        // Both conditions are checked because tests call getView() on the fragment and need it
        // non-null.
        waitFor("the driver", () -> activity.currentServiceFragment != null && activity.currentServiceFragment.getView() != null);
    }

    /** Acts as the driver's app on the ride (what: accept, event, cancel, ...), or reads it (ride). */
    JSONObject driver(String what, String... params) {
        // The ride id always goes first as "carrera"; for example driver("event", "idevento", "5")
        // posts carrera=<ride>&idevento=5 to driver/event.
        try {
            String[] all = new String[params.length + 2];
            all[0] = "carrera";
            all[1] = ride;
            System.arraycopy(params, 0, all, 2, params.length);
            // "ride" is the only read, sent as GET; every other action is a POST. No user token is
            // sent, and the result is the answer's "data" object.
            return call(what.equals("ride") ? "GET" : "POST", "driver/" + what, null, all).getJSONObject("data");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that driver() can be called inside waitFor
            // conditions.
            throw new RuntimeException(e);
        }
    }

    String rideField(String name) {
        // Reads a field of the ride as the backend stores it; optString gives an empty string for
        // a field the ride lacks.
        return driver("ride").optJSONObject("carrera").optString(name);
    }

    static String shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown or the latest one is no longer showing,
        // which lets assertNull(shown()) check that nothing is up.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void waitForDialog(String message) throws InterruptedException {
        // Matches on the message text alone; it waits because channel events are handled
        // asynchronously.
        waitFor("the dialog " + message, () -> message.equals(shown()));
    }

    static void answer(int button) {
        // Acts on the most recent alert dialog only.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted, such as finish or setResult,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) throws InterruptedException {
        // The screens' toasts use a custom view, so the text is read from R.id.toastText rather
        // than from the toast's own text.
        waitFor("the toast " + text, () -> ShadowToast.getLatestToast() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString()));
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Share apps on the device: each takes plain-text ACTION_SEND. */
    static void installSharing(String... packages) {
        // Each package becomes a resolver of plain-text ACTION_SEND; installing only a non-Twitter
        // package lets a test reach the "Twitter not installed" branch while sharing is still
        // possible.
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Share";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
    }

    static String twitterShare(Intent chooser) {
        // The chooser wraps the real share intent in EXTRA_INTENT; it must target the Twitter
        // package, and its EXTRA_TEXT is returned.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", share.getPackage());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @After
    public void close() throws InterruptedException {
        if (screen != null) {
            // The screen is destroyed first so its own teardown runs, then the main looper is
            // idled so work posted during teardown completes.
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // Its reconnect loop (a turn a second, on AsyncTask's serial executor) ends rather than
            // outlive the test, as it does once the screen's channel is subscribed.
            screen.get().subscribed = true;
            // Sleeps just over one turn of the reconnect loop so the loop sees the flag and stops.
            Thread.sleep(1100);
            // A connection the loop built again after the screen's own reset would start its ping
            // timer by a post to the main looper, which the end of the test drops; the next test
            // builds its own.
            PusherClient.getInstance().reset();
        }
    }

    @Test
    public void driverEventsFollowTheirIds() throws Exception {
        // A reallocate without details drops the driver, sets the ride to "reasignando" and
        // publishes code 4, which starts findTaxiTask. Event 27 must show nothing, event 2 stops
        // the reassignment without a dialog, and event 5 shows its message.
        TaxiServiceActivity activity = rideScreen(null);
        driver("reallocate");
        waitFor("the reassignment", () -> activity.findTaxiTask != null);
        driver("event", "idevento", "27", "mensaje", "ignorado");
        driver("event", "idevento", "2", "mensaje", "asignado");
        // Cancelled a moment after it began, the 40 s countdown ends at once.
        waitFor("the reassignment stopped", () -> activity.findTaxiTask.getStatus() == AsyncTask.Status.FINISHED);
        driver("event", "idevento", "5", "mensaje", "Llego en 2 minutos");
        waitForDialog("Llego en 2 minutos");
        // Scans every dialog shown so far to prove that neither the ignored message nor the
        // assigned message reached the user.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            String message = dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
            assertFalse(message, message.equals("ignorado") || message.equals("asignado"));
        }
    }

    @Test
    public void driverCancelClosesTheRide() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        // The driver cancel marks the ride "cancelada" and publishes code 15; the screen shows its
        // own irrevocable-cancellation text, not the event's message.
        driver("cancel");
        waitForDialog(activity.getString(R.string.irrevocable_cancelation_message));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Confirming the dialog finishes the screen and clears the ride's protocol step.
        assertFalse(ProtocolState.hasStep(activity));
    }

    @Test
    public void reallocationShowsTheNewDriver() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        driver("reallocate");
        waitFor("the reassignment", () -> activity.findTaxiTask != null);
        // A reallocate with details assigns a new driver and publishes code 2 with that driver,
        // which the screen announces and shows in the driver name field.
        driver("reallocate", "nombre", "Luis");
        waitForDialog(activity.getString(R.string.msg_service_reasigned));
        TextView name = activity.currentServiceFragment.getView().findViewById(R.id.assigned_service_driver_name_field);
        assertEquals("Luis", name.getText().toString());
    }

    @Test
    public void failedReassignmentCancelsAndTellsTheAddressBook() throws Exception {
        // An AddressBookActivity is the caller so the ride screen's result can be delivered back
        // to it.
        ActivityController<AddressBookActivity> book = Robolectric.buildActivity(AddressBookActivity.class).setup();
        TaxiServiceActivity activity = rideScreen(book.get());
        driver("reallocate");
        waitFor("the reassignment", () -> activity.findTaxiTask != null);
        // Calling onPostExecute directly plays the countdown's end, and cancel(true) stops the
        // real background wait so it cannot finish a second time.
        activity.findTaxiTask.onPostExecute(null); // the 40 s countdown's end, without the wait
        activity.findTaxiTask.cancel(true);
        String failed = activity.getString(R.string.assigned_service_on_reasigned_fail_message);
        waitForDialog(failed);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The failure path cancels the ride at the backend, so the test waits until the stored
        // state becomes "cancelada".
        waitFor("the cancel on the channel", () -> rideField("estado").equals("cancelada"));
        // Delivering the screen's result to the address book makes it show the same failure
        // message.
        shadowOf(book.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
        assertEquals(failed, shown());
    }

    @Test
    public void cancelledByReallocation() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        // This publishes code 15 with eventualidad.message; the screen shows that text and stores
        // 1 under "onAvoidOpen" before the user answers.
        driver("cancelled-by-reallocation", "mensaje", "No hay taxis cerca");
        waitForDialog("No hay taxis cerca");
        assertEquals(1, PreferenceUtils.getInt(activity, "onAvoidOpen"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushCodes() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        // The timer field is private and is read by reflection; it must be null before any code 4
        // push.
        java.lang.reflect.Field timer = TaxiServiceActivity.class.getDeclaredField("getNewTaxiTimer");
        timer.setAccessible(true);
        assertNull(timer.get(activity));
        // Codes 7 and 12 must add no dialog on this screen, so the count taken here is compared
        // after idling the main looper.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.onNewIntent(push("7", null));
        activity.onNewIntent(push("12", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A code 4 push starts the new-taxi timer.
        activity.onNewIntent(push("4", null));
        assertNotNull(timer.get(activity));
        // Code 9 shows the eventuality's own message, while code 15 shows the fixed cancellation
        // text.
        activity.onNewIntent(push("9", "Tu taxi está cerca"));
        waitForDialog("Tu taxi está cerca");
        activity.onNewIntent(push("15", null));
        waitForDialog(activity.getString(R.string.irrevocable_cancelation_message));
    }

    static Intent push(String code, String eventuality) throws Exception {
        JSONObject message = new JSONObject().put("code", code);
        if (eventuality != null) {
            message.put("eventualidad", new JSONObject().put("message", eventuality));
        }
        // The extra is nested JSON; for example push("9", "x") gives
        // {"message":{"code":"9","eventualidad":{"message":"x"}}}.
        return new Intent().putExtra("message", new JSONObject().put("message", message).toString());
    }

    @Test
    public void boardingShowsTheBoardedPanel() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        // Boarding is registered at the backend, so the stored ride's "abordado" becomes "true",
        // and the boarded panel is shown.
        activity.onBoardedClick(null);
        waitForToast("Abordaje registrado, buen viaje");
        assertTrue(visible(activity.currentServiceFragment.getView(), R.id.assigned_service_bottom_view2));
        assertEquals("true", rideField("abordado"));
    }

    @Test
    public void ratingClosesTheRide() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        activity.onRateServiceClick(null);
        // The rating screen is built from the exact intent the ride screen started, so it gets the
        // same extras.
        Intent intent = nextStarted(activity);
        RateServiceActivity rate = Robolectric.buildActivity(RateServiceActivity.class, intent).setup().get();
        ((RatingBar) rate.findViewById(R.id.rate_service_rating_bar)).setRating(4);
        rate.onRateClick(null);
        waitFor("the rating", rate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        waitForToast("Gracias por calificar tu servicio");
        assertEquals("4", rideField("puntuacion"));
        // After a rating, the ride no longer has a protocol step.
        assertFalse(ProtocolState.hasStep(rate));
        // The ride screen finishes only when the rating's RESULT_OK is delivered back to it.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingTheRide() throws Exception {
        TaxiServiceActivity activity = rideScreen(null);
        View menuButton = activity.currentServiceFragment.getView().findViewById(R.id.assigned_service_menu_button);
        // The menu opens on a touch-down rather than a click, so the test dispatches an
        // ACTION_DOWN event.
        menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.assigned_menu_fb).performClick();
        waitForToast(activity.getString(R.string.message_published));
        // With only a mail app able to share, the Twitter item reports that Twitter is not
        // installed.
        installSharing("com.example.mail");
        menuButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        menu.findViewById(R.id.assigned_menu_tt).performClick();
        waitForToast(activity.getString(R.string.twitter_not_installed));
        installSharing("com.twitter.android");
        // Once Twitter is registered, the share goes out through a chooser whose inner intent
        // carries the plate.
        activity.currentServiceFragment.onTwitterShareClick(null);
        assertTrue(twitterShare(nextStarted(activity)).contains("ABC123"));
    }

    @Test
    public void restoreOpensTheRideWithItsDriver() throws Exception {
        // The ride is accepted and boarded at the backend before any screen exists, so on setup
        // the dashboard restores it and starts TaxiServiceActivity itself.
        newRide();
        driver("accept", "nombre", "Pedro");
        call("POST", API + "carreras/abordaje", token, "idcarrera", ride);
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        Intent intent = nextStarted(dashboard.get());
        assertEquals(TaxiServiceActivity.class.getName(), intent.getComponent().getClassName());
        TaxiServiceActivity activity = open(intent);
        waitForDriver(activity);
        View view = activity.currentServiceFragment.getView();
        assertEquals("Pedro", ((TextView) view.findViewById(R.id.assigned_service_driver_name_field)).getText().toString());
        // Because the restored ride is boarded, the boarded panel shows from the start.
        assertTrue(visible(view, R.id.assigned_service_bottom_view2));
    }

    /** The older ride screen, opened with the ride's extras (boarded as given). */
    AssignedServiceActivity assignedScreen(boolean boarded) throws Exception {
        newRide();
        // The accept's answer carries the generated security code and photo URL, which go into the
        // extras as the older screen expects them.
        JSONObject taxista = driver("accept", "nombre", "Pedro", "celular", "3005551234", "placa", "ABC123")
                .getJSONObject("carrera").getJSONObject("taxista");
        Intent intent = new Intent(CustomTaxiApp.getInstance(), AssignedServiceActivity.class).putExtra("idservice", ride)
                .putExtra("name", "Pedro").putExtra("plate", "ABC123").putExtra("model", "Sedán").putExtra("time", "3")
                .putExtra("code", taxista.getString("codigo_seguridad")).putExtra("img", taxista.getString("foto_url"))
                .putExtra("phone", "3005551234").putExtra("X", 4.65).putExtra("Y", -74.05).putExtra("dX", 4.66).putExtra("dY", -74.06).putExtra("boarded", boarded);
        // This screen is not kept in the screen field, so close leaves it alone.
        return Robolectric.buildActivity(AssignedServiceActivity.class, intent).setup().get();
    }

    /** Opened boarded (a restored ride): cancel does nothing and Back offers to close, leaving the ride. */
    @Test
    public void olderRideScreenOpenedBoarded() throws Exception {
        AssignedServiceActivity activity = assignedScreen(true);
        // With "boarded" true, the boarded panel is visible from the start.
        assertTrue(visible(activity.getWindow().getDecorView(), R.id.assigned_service_bottom_view2));
        activity.onCancelServiceClick(null);
        assertNull(shown());
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Closing from Back leaves the ride uncancelled at the backend.
        assertFalse(rideField("estado").equals("cancelada"));
    }

    /** A driver change (code 12) with no code 4 before it shows the new driver. */
    @Test
    public void olderRideScreenDriverChangeFirst() throws Exception {
        AssignedServiceActivity activity = assignedScreen(false);
        // The new driver's JSON comes from the reallocate answer and is placed by hand in a code
        // 12 message, with no code 4 sent first.
        JSONObject taxista = driver("reallocate", "nombre", "Luis").getJSONObject("carrera").getJSONObject("taxista");
        JSONObject message = new JSONObject().put("message", new JSONObject().put("code", "12").put("taxista", taxista));
        activity.onNewIntent(new Intent().putExtra("message", message.toString()));
        assertEquals("Luis", ((TextView) activity.findViewById(R.id.assigned_service_driver_name_field)).getText().toString());
    }

    @Test
    public void olderRideScreenActions() throws Exception {
        installSharing("com.twitter.android");
        AssignedServiceActivity activity = assignedScreen(false);
        assertEquals("Pedro", ((TextView) activity.findViewById(R.id.assigned_service_driver_name_field)).getText().toString());
        // The private taxiMarker is read by reflection; its longitude equals the dY extra, so the
        // taxi is placed at dX/dY.
        java.lang.reflect.Field taxi = AssignedServiceActivity.class.getDeclaredField("taxiMarker");
        taxi.setAccessible(true);
        assertEquals(-74.06, ((com.google.android.gms.maps.model.Marker) taxi.get(activity)).getPosition().longitude, 1e-9);
        activity.onCallButtonClick(null);
        // The call button dials the "phone" extra.
        assertEquals("tel:3005551234", nextStarted(activity).getDataString());
        activity.onFacebookShareClick(null);
        waitForToast(activity.getString(R.string.assigned_service_success_creatingpost_text));
        activity.onTwitterShareClick(null);
        assertTrue(twitterShare(nextStarted(activity)).contains("ABC123"));
        activity.onBoardedClick(null);
        waitForToast("Abordaje registrado, buen viaje");
        assertTrue(visible(activity.getWindow().getDecorView(), R.id.assigned_service_bottom_view2));
        assertEquals("true", rideField("abordado"));
        activity.onRateServiceClick(null);
        Intent rate = nextStarted(activity);
        assertEquals(RateServiceActivity.class.getName(), rate.getComponent().getClassName());
        shadowOf(activity).receiveResult(rate, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderRideScreenCancelAndPushCodes() throws Exception {
        AssignedServiceActivity activity = assignedScreen(false);
        // A code 4 push starts waitTimeoutTask on the older screen.
        activity.onNewIntent(push("4", null));
        assertNotNull(activity.waitTimeoutTask);
        Intent reassigned = push("12", null);
        JSONObject message = new JSONObject(reassigned.getStringExtra("message"));
        message.getJSONObject("message").put("taxista", driver("reallocate", "nombre", "Luis").getJSONObject("carrera").getJSONObject("taxista"));
        activity.onNewIntent(reassigned.putExtra("message", message.toString()));
        assertEquals("Luis", ((TextView) activity.findViewById(R.id.assigned_service_driver_name_field)).getText().toString());
        // A code 7 push opens the rating screen.
        activity.onNewIntent(push("7", null));
        assertEquals(RateServiceActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.onNewIntent(push("15", "El taxista canceló"));
        waitForDialog("El taxista canceló");
        assertFalse(ProtocolState.hasStep(activity));

        // A second screen with a new ride tests the user's own cancel, because the first ride is
        // already cancelled.
        activity = assignedScreen(false);
        activity.onCancelServiceClick(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the cancel", activity::isFinishing);
        assertEquals("cancelada", rideField("estado"));
    }
}
