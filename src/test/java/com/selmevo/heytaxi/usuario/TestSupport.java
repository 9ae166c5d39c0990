package com.selmevo.heytaxi.usuario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selmevo.heytaxi.standin.StandIn;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.util.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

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
