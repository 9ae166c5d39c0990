/*
 * Robolectric tests of the dashboard screen. Each test builds a signed-in user's DashboardActivity
 * through dashboard(), then drives it with simulated GPS fixes, touch events on the map fragment's
 * wrapper, clicks on buttons found by label, and menu clicks. The tests then read the map camera,
 * the address field, dialogs and started intents. fix waits 5 s of looper time before each fix,
 * and awaitAddress polls because the address arrives later than the fix. Two tests change
 * process-wide state, AppConfig.baseUrl and the security manager, and restore it in finally
 * blocks; the last test works on the PusherClient singleton.
 */
package com.selmevo.heytaxi.usuario;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.selmevo.heytaxi.config.AppConfig;
import com.pusher.client.Pusher;
import com.pusher.client.connection.ConnectionState;
import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.activity.AboutThisAppActivity;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.ProfileActivity;
import com.selmevo.heytaxi.usuario.activity.ShareAppActivity;
import com.selmevo.heytaxi.usuario.activity.TermsAndConditionsActivity;
import com.selmevo.heytaxi.usuario.fragments.map.TaxiMapFragment;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The dashboard map (own position, address by reverse geocoding, drags, locate-me, zoom, GPS) and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * fix feeds locations into this service's shadow, and the GPS test switches its provider off.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** A signed-in user's dashboard, 5 s after start: the location client has connected. */
    private static DashboardActivity dashboard() throws Exception {
        // Signs in before the activity is built, so the dashboard starts with a session.
        TestSupport.signedInUser();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Idling 5 s of looper time runs the delayed start-up work; fix then adds another 5 s
        // before its first location.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return dashboard;
    }

    /** The device reports a GPS fix, 5 s after the last one (the dashboard asks for one every 5 s at most). */
    private void fix(double latitude, double longitude) {
        // Advancing looper time first keeps two fixes in a row 5 s apart, so the second falls
        // outside the dashboard's interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        // Delivers the callbacks the location posted to the main looper, so the camera has moved
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCentre(DashboardActivity dashboard, double latitude, double longitude) {
        LatLng target = dashboard.getGoogleMap().getCameraPosition().target;
        // The 1e-9 tolerance means the centre must equal the fix, not just lie near it.
        assertEquals(latitude, target.latitude, 1e-9);
        assertEquals(longitude, target.longitude, 1e-9);
    }

    /** Waits for the stand-in geocoder's address ("Calle 71 # 21-.., Barranquilla, ..."), cut as GeocodeTask does. */
    private static void awaitAddress(DashboardActivity dashboard, String address) throws InterruptedException {
        // Polls through TestSupport.waitFor instead of idling once, because the address is set
        // some time after the fix; the expected text doubles as the wait's label.
        TestSupport.waitFor(address, () -> dashboard.addressField.getText().toString().equals(address));
    }

    /** Clicks the dashboard's button with this label (the layout's onClick handlers). */
    private static void click(DashboardActivity dashboard, int label) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches case-insensitively and by substring, so several views can be
        // found.
        dashboard.getWindow().getDecorView().findViewsWithText(found, dashboard.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the buttons come after the address field
    }

    @Test
    public void ownPositionCentresMapAndFillsAddressUnderField() throws Exception {
        DashboardActivity dashboard = dashboard();
        View accept = dashboard.findViewById(R.id.dashboard_accept_button);
        fix(10.99, -74.81);
        assertCentre(dashboard, 10.99, -74.81);
        // The first fix sets zoom 16.
        assertEquals(16, dashboard.getGoogleMap().getCameraPosition().zoom, 0);
        // Only the start of the address is compared; the field ends with "- ", which is what sets
        // the numeric input type checked below.
        awaitAddress(dashboard, "Calle 71 # 21 - ");
        assertTrue(accept.isEnabled());
        assertTrue(dashboard.addressPopup.isShowing());
        int[] field = new int[2];
        dashboard.addressField.getLocationInWindow(field);
        WindowManager.LayoutParams popup = (WindowManager.LayoutParams) dashboard.addressPopup.getContentView().getRootView().getLayoutParams();
        // The popup sits right under the field: its window y is the field's top plus its height,
        // so a field at y 300 with height 48 puts the popup at 348.
        assertEquals(field[1] + dashboard.addressField.getHeight(), popup.y);

        // Typing goes through the field's watcher: "- " asks for numbers, an empty field for an address.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, dashboard.addressField.getInputType());
        // Clearing the field switches the watcher to text input and brings back the hint.
        dashboard.addressField.setText("");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, dashboard.addressField.getInputType());
        assertEquals(dashboard.getString(R.string.set_address_msg), dashboard.addressField.getHint().toString());
    }

    @Test
    public void laterFixesFollowUntilMapDraggedLocateMeAndZoom() throws Exception {
        DashboardActivity dashboard = dashboard();
        fix(10.99, -74.81);
        // While the map has not been dragged, a second fix moves the camera again.
        fix(10.95, -74.80);
        assertCentre(dashboard, 10.95, -74.80);
        awaitAddress(dashboard, "Calle 31 # 11 - ");

        // A drag pans the map under the finger; the wrapper reports the touch and the new centre is looked up.
        dashboard.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(10.93, -74.79)));
        TaxiMapFragment map = (TaxiMapFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_map);
        long down = SystemClock.uptimeMillis();
        // The down event is at (50, 50) and the up event at (90, 90), 200 ms of looper time later.
        map.touchWrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        map.touchWrapper.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 90, 90, 0));
        // Seeing the address of the moved centre proves that the release triggered a lookup.
        awaitAddress(dashboard, "Calle 11 # 1 - ");
        fix(10.96, -74.82);
        // After the drag, the fix at 10.96, -74.82 leaves the camera on 10.93, -74.79.
        assertCentre(dashboard, 10.93, -74.79);

        // Locate-me: back to the last fix; the accept button waits for its address.
        View accept = dashboard.findViewById(R.id.dashboard_accept_button);
        // Waits for the earlier lookup to finish, so the disabled state checked after the click
        // comes from locate-me.
        TestSupport.waitFor("accept enabled", accept::isEnabled);
        click(dashboard, R.string.label_locate_me);
        assertFalse(accept.isEnabled());
        // Locate-me returns to the last fix, the one that did not move the map.
        assertCentre(dashboard, 10.96, -74.82);
        awaitAddress(dashboard, "Calle 41 # 31 - ");
        assertTrue(accept.isEnabled());
        fix(10.97, -74.83);
        // After locate-me, the camera follows fixes again.
        assertCentre(dashboard, 10.97, -74.83);

        click(dashboard, R.string.label_zoom_in);
        // Each zoom button steps one level: 16 in to 17, then two steps out to 15.
        assertEquals(17, dashboard.getGoogleMap().getCameraPosition().zoom, 0);
        click(dashboard, R.string.label_zoom_out);
        click(dashboard, R.string.label_zoom_out);
        assertEquals(15, dashboard.getGoogleMap().getCameraPosition().zoom, 0);
    }

    @Test
    public void startsOnLastServiceAndAsksForGpsWhenOff() throws Exception {
        // GPS is switched off before the activity is built, so the dialog appears as the dashboard
        // starts.
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, false);
        // With no fix, the centre comes from the lastservice preference, as the assertions below
        // show.
        PreferenceUtils.putString(app, "lastservice", "{\"latitude\":10.97,\"longitude\":-74.79}");
        DashboardActivity dashboard = dashboard();
        assertCentre(dashboard, 10.97, -74.79);
        assertEquals(16, dashboard.getGoogleMap().getCameraPosition().zoom, 0);

        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.general_gps_message), shadowOf(gps).getMessage().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button's effect is checked through the action of the started intent.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(dashboard).getNextStartedActivity().getAction());
    }

    @Test
    public void unreachableServerShowsTryAgain() throws Exception {
        // baseUrl is a static shared by every test in the JVM, so it is saved here and restored in
        // finally even when the wait fails.
        String base = AppConfig.baseUrl;
        AppConfig.baseUrl = "http://localhost:1/cabs/v3/api/"; // api.plist's Offline server: a closed port
        try {
            DashboardActivity dashboard = dashboard();
            String again = dashboard.getString(R.string.general_tryagain_message);
            // The message is shown as a custom toast with a toastText view, which is what
            // showedCustomToast matches.
            TestSupport.waitFor("the try-again toast", () -> ShadowToast.showedCustomToast(again, R.id.toastText));
        } finally {
            AppConfig.baseUrl = base;
        }
    }

    @Test
    public void menuOpensProfileShareTermsAboutAndExits() throws Exception {
        DashboardActivity dashboard = dashboard();
        shadowOf(dashboard).clickMenuItem(R.id.dashboard_menu_profile);
        IntentForResult profile = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        // Profile opens for a result with request code 2.
        assertEquals(2, profile.requestCode);
        int[] items = {R.id.dashboard_menu_share, R.id.dashboard_menu_terms_condition, R.id.dashboard_menu_about_this_app};
        Class<?>[] screens = {ShareAppActivity.class, TermsAndConditionsActivity.class, AboutThisAppActivity.class};
        // Items and screens are paired by index; each one opens with a plain start, not for a
        // result.
        for (int i = 0; i < items.length; i++) {
            shadowOf(dashboard).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        // Exit: "No" keeps the app; "Sí" stops NodeService and ends the process, which the test's JVM refuses.
        System.setSecurityManager(new SecurityManager() {
            // checkPermission does nothing, so every other permission check passes and only
            // process exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch can check that the app exited with
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(dashboard).clickMenuItem(R.id.dashboard_menu_exit);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(dashboard.getString(R.string.exit_app_ask), shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After "No", no service has been stopped.
            assertNull(shadowOf(app).getNextStoppedService());
            shadowOf(dashboard).clickMenuItem(R.id.dashboard_menu_exit);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if pressing the positive button never tried to end the process.
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Cleared in finally so later tests run without this manager.
            System.setSecurityManager(null);
        }
        // Checked after the catch: the stop must have been recorded before the exit call threw.
        assertEquals(NodeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void realtimeConnectsAgainAfterADisconnectAndAPingTick() throws Exception {
        DashboardActivity dashboard = dashboard();
        PusherClient client = PusherClient.getInstance();
        // The singleton connects by itself once the dashboard has started; waitFor polls until it
        // has.
        TestSupport.waitFor("the realtime connection", client::isConnected);
        Pusher old = client.getPusher();
        client.disconnect();
        // Watches the Pusher instance held before the disconnect.
        TestSupport.waitFor("the disconnect", () -> old.getConnection().getState() == ConnectionState.DISCONNECTED);
        Thread.sleep(300);
        ReflectionHelpers.callInstanceMethod(client, "connect"); // the ping timer's tick (every 10 s)
        client.start(UserSession.getUserField(dashboard, "user_token"), dashboard); // as onResume does
        TestSupport.waitFor("the realtime connection again", client::isConnected);
    }
}
