package com.selmevo.heytaxi.usuario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selmevo.heytaxi.standin.StandIn;
import com.selmevo.heytaxi.usuario.activity.ConfirmServiceDialogActivity;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.nodeservice.NodeService;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** What the tests share: the stand-in backend, a signed-in user, and waiting while the main looper runs. */
public final class TestSupport {
    static final String API = "cabs/v3/api/";
    private static int users;

    private TestSupport() {
    }

    /** Calls the stand-in over HTTP (path below http://localhost:8585/) with form parameters. */
    public static JSONObject call(String method, String path, String token, String... params) throws Exception {
        StandIn.start();
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        boolean query = method.equals("GET") || method.equals("DELETE");
        URL url = new URL("http://localhost:" + StandIn.HTTP_PORT + "/" + path + (query && form.length() > 0 ? "?" + form : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("user_token", token);
        }
        if (!query) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Signs a new user up and in at the stand-in, and stores the session as LoginTask does; returns the token. */
    public static String signedInUser() throws Exception {
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        call("POST", API + "clientes/registro", null, "nombre", "Ana Test", "celular", "3001234567", "email", email, "clave", "secret1");
        JSONObject login = call("POST", API + "clientes/login", null, "email", email, "clave", "secret1");
        String token = login.getJSONObject("data").getJSONObject("cliente").getString("user_token");
        UserSession.saveCurrentUser(CustomTaxiApp.getInstance(), login.toString());
        SharedPrefs.putString("UserToken", "user_token", token, CustomTaxiApp.getInstance());
        return token;
    }

    /**
     * As a new user at (lat, lng): the node service the application started, the dashboard at that position, the
     * address's door number typed, the taxi asked for and confirmed. Returns the intent of the ride screen waiting for a
     * driver (the ride id is its "idservice"). Build it with Robolectric.buildActivity, wait for the ride's channel
     * (driver(ride, "ride") gives "suscriptores"), and pause it when done: its driver polling runs until then.
     */
    public static Intent askForTaxi(double lat, double lng) throws Exception {
        signedInUser();
        Application app = CustomTaxiApp.getInstance();
        Robolectric.buildService(NodeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor("the address", () -> dashboard.findViewById(R.id.dashboard_accept_button).isEnabled() && dashboard.addressField.length() > 0);
        dashboard.addressField.append("12");
        dashboard.findViewById(R.id.dashboard_accept_button).performClick();
        Intent ask = nextStarted(dashboard);
        ConfirmServiceDialogActivity confirm = Robolectric.buildActivity(ConfirmServiceDialogActivity.class, ask).setup().get();
        ((EditText) confirm.findViewById(R.id.add_favorite_name_field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the ride request", confirm::isFinishing);
        shadowOf(dashboard).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        return nextStarted(dashboard);
    }

    /** Acts as the driver's app on the ride (POST driver/<what>, or GET driver/ride); returns the answer's data. */
    public static JSONObject driver(String ride, String what, String... params) {
        String[] all = new String[params.length + 2];
        all[0] = "carrera";
        all[1] = ride;
        System.arraycopy(params, 0, all, 2, params.length);
        try {
            return call(what.equals("ride") ? "GET" : "POST", "driver/" + what, null, all).getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds (15 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
