/*
 * Robolectric tests for the address book screen, each opened the way a user reaches it: the
 * dashboard is set up, its map-centre address is awaited, and its favourites button is pressed. A
 * user is signed in before every test, and the kept token is sent by direct API calls that seed or
 * read server data. This lets the assertions compare what the screens show with what the server
 * stored. Started screens are captured with nextStarted and built from those intents, and
 * asynchronous results are awaited with waitFor. One test changes the app's environment meta-data
 * and restores it in a finally block.
 */
package com.selmevo.heytaxi.usuario;

import static com.selmevo.heytaxi.usuario.TestSupport.API;
import static com.selmevo.heytaxi.usuario.TestSupport.call;
import static com.selmevo.heytaxi.usuario.TestSupport.nextStarted;
import static com.selmevo.heytaxi.usuario.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmevo.heytaxi.usuario.activity.AddFavoriteActivity;
import com.selmevo.heytaxi.usuario.activity.AddressBookActivity;
import com.selmevo.heytaxi.usuario.activity.ConfirmServiceDialogActivity;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.activity.TaxiServiceActivity;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.PreferenceUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book opened from the dashboard's favourites button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobsTest {
    /**
     * Session token of the user signed in before each test; favourites() and the seeding calls
     * send it.
     */
    private String token;

    @Before
    public void user() throws Exception {
        // Runs before every test, so each test has its own token from TestSupport.signedInUser.
        token = TestSupport.signedInUser();
    }

    /** The dashboard's favourites button, once the address field shows the map centre's address. */
    private ActivityController<AddressBookActivity> book() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onMapUserInteraction();
        TextView address = (TextView) dashboard.findViewById(R.id.dashboard_address_field);
        waitFor("the map centre's address", () -> address.length() > 0);
        dashboard.onFavoritesClick(null);
        // The book is built from the intent the dashboard's click started, so it gets the extras a
        // real launch carries.
        return Robolectric.buildActivity(AddressBookActivity.class, nextStarted(dashboard)).setup();
    }

    /** The ride screen's result 30 (a failed reassignment) comes back before the book resumes; it is still told. */
    @Test
    public void failedReassignmentToldOnReturn() throws Exception {
        ActivityController<AddressBookActivity> controller = book();
        AddressBookActivity book = controller.get();
        // The ride screen is started for a result from the book itself, and nextStarted picks up
        // that intent so the result can be delivered against it.
        ActivityNavigator.startActivityForResult(book, TaxiServiceActivity.class, new Bundle(), 50);
        Intent ride = nextStarted(book);
        // Pausing and stopping the book mimics the ride screen covering it; the result then
        // arrives while it is stopped, and the message must still appear once it resumes.
        controller.pause().stop().restart().start();
        shadowOf(book).receiveResult(ride, 30, null);
        controller.resume();
        String told = book.getString(R.string.assigned_service_on_reasigned_fail_message);
        // Matches by message text among every dialog shown so far, because other dialogs may be
        // open as well.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && told.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // The test ends only after no progress dialog is showing, that is, after the reloads the
        // resume started.
        waitFor("the lists reloaded", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private JSONArray favourites() throws Exception {
        // Each call is a fresh GET on the server, so assertions check what was stored rather than
        // what the list shows; the array sits under data.favorito.
        return call("GET", API + "favoritos", token).getJSONObject("data").getJSONArray("favorito");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the name (and the address, when given) and saves; returns the screen. */
    private static AddFavoriteActivity save(Intent intent, String name, String address) {
        // setup() takes the screen through to resumed before its fields are typed into.
        AddFavoriteActivity screen = Robolectric.buildActivity(AddFavoriteActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.add_favorite_name_field)).setText(name);
        // A null address leaves the field as the screen filled it; favouritesAddEditDelete then
        // expects the stored direccion to equal the intent's address extra, trimmed.
        if (address != null) {
            ((TextView) screen.findViewById(R.id.add_favorite_address_field)).setText(address);
        }
        // Clicks accept without waiting; callers then wait for isFinishing or read the latest
        // toast.
        screen.findViewById(R.id.add_favorite_accept_button).performClick();
        return screen;
    }

    @Test
    public void favouritesAddEditDelete() throws Exception {
        ActivityController<AddressBookActivity> controller = book();
        AddressBookActivity book = controller.get();
        ListView list = (ListView) book.findViewById(R.id.addressbook_favorites_list_view);
        book.findViewById(R.id.addressbook_favorite_add_button).performClick();
        Intent add = nextStarted(book);
        AddFavoriteActivity adding = save(add, "Casa", null);
        waitFor("the favourite added", adding::isFinishing);
        // X and Y from the add intent must match the stored latitud and longitud to within 1e-9.
        assertEquals(add.getStringExtra("address").trim(), favourites().getJSONObject(0).getString("direccion"));
        assertEquals(add.getDoubleExtra("X", 0), favourites().getJSONObject(0).getDouble("latitud"), 1e-9);
        assertEquals(add.getDoubleExtra("Y", 0), favourites().getJSONObject(0).getDouble("longitud"), 1e-9);

        // The pause and resume cycle is what the test relies on to refresh the list before
        // counting rows.
        controller.pause().resume();
        waitFor("the new favourite listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.addressbook_favorite_edit_button).performClick();
        Intent edit = nextStarted(book);
        // The edit intent must carry the server's id of that favourite.
        assertEquals(favourites().getJSONObject(0).getString("id"), edit.getStringExtra("id"));
        // save returns the screen, so its isFinishing serves directly as the wait condition.
        waitFor("the favourite edited", save(edit, "Oficina", null)::isFinishing);
        controller.pause().resume();
        waitFor("the edit listed", () -> text(list.getChildAt(0), R.id.addressbook_favorite_name_field).equals("Oficina"));

        View row = list.getChildAt(0);
        // The long press reveals the row's delete button before it is clicked.
        row.findViewById(R.id.addressbook_favorite_swipe_view).performLongClick();
        row.findViewById(R.id.addressbook_favorite_delete_button).performClick();
        waitFor("the list reloaded empty", () -> list.getChildCount() == 0);
        // The server is checked too, so an emptied list without a stored delete would fail.
        assertEquals(0, favourites().length());
    }

    @Test
    public void favouriteRefusedWithoutNameOrAddress() {
        // The intent carries coordinates but no address extra, so each save types both fields
        // itself.
        Intent intent = new Intent().putExtra("X", 10.8).putExtra("Y", -75.17);
        // An empty name with an address gives the name toast; the second save, with a name but an
        // empty address, gives the address toast.
        AddFavoriteActivity screen = save(intent, "", "Calle 1 # 2 - 3");
        assertEquals("Escribe un nombre para el favorito.", text(ShadowToast.getLatestToast().getView(), R.id.toastText));
        save(intent, "Casa", "");
        assertEquals("Escribe la dirección del favorito.", text(ShadowToast.getLatestToast().getView(), R.id.toastText));
        // Rejected input must leave the screen open.
        assertFalse(screen.isFinishing());
    }

    /** The book's favourites list, once it shows the one favourite saved. */
    private ListView oneFavouriteListed() throws Exception {
        // Created through the API before the book opens, so the first load already lists it.
        call("POST", API + "favoritos", token, "nombre", "Casa", "direccion", "Calle 1 # 2 - 3", "latitud", "10.8", "longitud", "-75.17");
        ListView list = (ListView) book().get().findViewById(R.id.addressbook_favorites_list_view);
        waitFor("the favourite listed", () -> list.getChildCount() == 1);
        return list;
    }

    /** A touch in the strip a long press revealed deletes, by the id sent as a parameter. */
    @Test
    public void touchInRevealedStripDeletes() throws Exception {
        ListView list = oneFavouriteListed();
        View swipe = list.getChildAt(0).findViewById(R.id.addressbook_favorite_swipe_view);
        swipe.performLongClick();
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (1, 1), just inside the swipe view, lands in the revealed strip; no
        // ACTION_UP follows, so the down alone must start the delete.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor("the list reloaded empty", () -> list.getChildCount() == 0);
        assertEquals(0, favourites().length());
    }

    /** A delete that finds no server closes the wait dialog and keeps the favourite. */
    @Test
    public void deleteWithoutServerKeepsFavourite() throws Exception {
        ListView list = oneFavouriteListed();
        Bundle metaData = shadowOf(list.getContext().getPackageManager()).getInternalMutablePackageInfo(list.getContext().getPackageName()).applicationInfo.metaData;
        // With the environment set to Offline, the delete request reaches no server.
        metaData.putString("com.koombea.ENVIRONMENT", "Offline");
        try {
            View row = list.getChildAt(0);
            row.findViewById(R.id.addressbook_favorite_swipe_view).performLongClick();
            row.findViewById(R.id.addressbook_favorite_delete_button).performClick();
            // Read right after the click, so this is the dialog the delete opened.
            Dialog wait = ShadowDialog.getLatestDialog();
            waitFor("the wait dialog closed", () -> !wait.isShowing());
        } finally {
            // Restored in finally, even when the wait fails, before the server is read again.
            metaData.putString("com.koombea.ENVIRONMENT", "Development");
        }
        // The favourite is still stored, so the failed delete changed nothing on the server.
        assertEquals(1, favourites().length());
    }

    @Test
    public void recentsListAndSaveAsFavourite() throws Exception {
        String ride = call("POST", API + "carreras/solicitar", token, "direccion", "Carrera 7 # 12 - 30", "latitud", "10.8",
                "longitud", "-75.17", "tipo_carrera", "7").getJSONObject("data").getJSONObject("carrera").getString("id");
        // A driver accepts the ride through the driver endpoint, which supplies the name, phone
        // and plate that the recents row shows.
        call("POST", "driver/accept", null, "carrera", ride, "nombre", "Pedro", "celular", "3110000000", "placa", "ABC123");
        AddressBookActivity book = book().get();
        // Switches the book to its recents content before the list is read.
        book.onChangeRecentContent(null);
        ListView list = (ListView) book.findViewById(R.id.addressbook_recents_list_view);
        waitFor("the recents", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Carrera 7 # 12 - 30", text(row, R.id.addressbook_recents_address_field));
        // The time is relative text, and only its ending is checked because the count depends on
        // elapsed time.
        assertTrue(text(row, R.id.addressbook_recents_time_field).endsWith("minutes ago"));
        // The extra info line joins name, phone and plate with " - " after a "Taxista: " prefix.
        assertEquals("Taxista: Pedro - 3110000000 - ABC123", text(row, R.id.addressbook_row_aditional_info_field));
        row.findViewById(R.id.addressbook_recent_add_button).performClick();
        Intent add = nextStarted(book);
        assertEquals(AddFavoriteActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Carrera 7 # 12 - 30", add.getStringExtra("address"));
        assertEquals(10.8, add.getDoubleExtra("X", 0), 1e-9);
        assertEquals(-75.17, add.getDoubleExtra("Y", 0), 1e-9);
    }

    /**
     * A network-provider fix at the given coordinates, stamped with the current time.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Each ask button opens the confirmation with its address, coordinates and the user's latest position. */
    @Test
    public void askFromFavouriteAndRecentOpensRideScreen() throws Exception {
        call("POST", API + "favoritos", token, "nombre", "Casa", "direccion", "Calle 1 # 2 - 3", "latitud", "10.8", "longitud", "-75.17");
        call("POST", API + "carreras/solicitar", token, "direccion", "Carrera 7 # 12 - 30", "latitud", "10.9", "longitud", "-75.2");
        ActivityController<AddressBookActivity> controller = book();
        AddressBookActivity book = controller.get();
        LocationManager device = (LocationManager) book.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The first fix (1, 2) arrives before the stop and restart, the second (3, 4) after it;
        // the uX of 3 checked below shows the book uses the later fix.
        shadowOf(device).simulateLocation(at(1, 2));
        // Idling the main looper delivers the simulated fix to its listeners.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        shadowOf(device).simulateLocation(at(3, 4));
        shadowOf(Looper.getMainLooper()).idle();
        ListView favourites = (ListView) book.findViewById(R.id.addressbook_favorites_list_view);
        ListView recents = (ListView) book.findViewById(R.id.addressbook_recents_list_view);
        // Both lists must show their one row before any ask button is clicked.
        waitFor("both lists", () -> favourites.getChildCount() == 1 && recents.getChildCount() == 1);

        recents.getChildAt(0).findViewById(R.id.addressbook_recent_ask_button).performClick();
        Bundle recent = nextStarted(book).getExtras();
        assertEquals("Carrera 7 # 12 - 30", recent.getString("address"));
        assertEquals(10.9, recent.getDouble("X"), 1e-9);
        favourites.getChildAt(0).findViewById(R.id.addressbook_favorite_ask_button).performClick();
        Intent ask = nextStarted(book);
        assertEquals(ConfirmServiceDialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("Calle 1 # 2 - 3", ask.getStringExtra("address"));
        assertEquals(10.8, ask.getDoubleExtra("X", 0), 1e-9);
        assertEquals(-75.17, ask.getDoubleExtra("Y", 0), 1e-9);
        assertEquals(3, ask.getDoubleExtra("uX", 0), 1e-9);

        PreferenceUtils.putInt(book, "onAvoidOpen", 1); // as a ride cancelled by reallocation leaves it
        ConfirmServiceDialogActivity confirm = Robolectric.buildActivity(ConfirmServiceDialogActivity.class, ask).setup().get();
        ((TextView) confirm.findViewById(R.id.add_favorite_name_field)).setText("Portería");
        confirm.onConfirmRequestClick(null);
        waitFor("the ride requested", confirm::isFinishing);
        // The confirm screen's result code and intent are handed back to the book, as the system
        // does when that screen returns.
        shadowOf(book).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Intent ride = nextStarted(book);
        assertEquals(TaxiServiceActivity.class.getName(), ride.getComponent().getClassName());
        String id = ride.getStringExtra("idservice");
        // Looking up the ride id through the driver endpoint proves the request reached the server
        // with the favourite's address.
        assertEquals("Calle 1 # 2 - 3", call("GET", "driver/ride", null, "carrera", id).getJSONObject("data").getJSONObject("carrera").getString("direccion"));
        assertEquals(10.8, ride.getDoubleExtra("X", 0), 1e-9);
        assertEquals(3, ride.getDoubleExtra("uX", 0), 1e-9);
        // After the ride starts, the book has set cstep to 10, stored the new ride id under eId,
        // and reset onAvoidOpen from the 1 set above to 0.
        assertEquals(10, PreferenceUtils.getInt(book, "cstep"));
        assertEquals(id, PreferenceUtils.getString(book, "eId"));
        assertEquals(0, PreferenceUtils.getInt(book, "onAvoidOpen"));
    }
}
