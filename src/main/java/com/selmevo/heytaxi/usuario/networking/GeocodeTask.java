/*
 * Turns a map position into a short address label for the dashboard's address field. onPreExecute
 * runs on the UI thread, sets running and disables the button. doInBackground passes the first
 * LatLng to fetchAddress, which GETs the geocode JSON and returns its "results" array or null.
 * onPostExecute hands that array to showAddress, which writes a shortened first result and
 * re-enables the button. onCancelled clears running so the read loop stops, then aborts the
 * request and shuts down the client, which the background fetch shares through fields.
 */
package com.selmevo.heytaxi.usuario.networking;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;
import com.selmevo.heytaxi.config.AppConfig;
import com.selmevo.heytaxi.usuario.activity.DashboardActivity;

import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeTask extends AsyncTask {
    /**
     * Set in onPreExecute and cleared in onCancelled; fetchAddress checks it before each chunk, so
     * a cancel stops reading partway through a response.
     */
    boolean running;

    private DashboardActivity dashboard;
    private View view;
    private Button button;

    /**
     * Kept as fields so onCancelled, on the UI thread, can abort the request that the background
     * thread is running.
     */
    HttpGet request;
    HttpClient client;

    public GeocodeTask(DashboardActivity act, View currentView, Button addressFavorite) {
        this.dashboard = act;
        this.button = addressFavorite;
        this.view = currentView;
    }

    /**
     * Only coords[0] is used. Any failure while executing or reading returns null. A body that is
     * not JSON, or has no "results" array, is logged and also yields null.
     */
    protected JSONArray fetchAddress(LatLng... coords) {
        JSONArray results = null;
        request = new HttpGet(AppConfig.googleApiBase + "/maps/api/geocode/json?latlng=" + coords[0].latitude + "," + coords[0].longitude + "&sensor=true&language=es");
        client = new DefaultHttpClient();
        StringBuilder sb = new StringBuilder();
        Reader reader = null;
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            int part;
            char[] buff = new char[1024];
            reader = new InputStreamReader(entity.getContent(), "UTF-8");
            // Reads 1024 chars at a time; read returns -1 at end of stream, which ends the loop.
            while (running && (part = reader.read(buff)) >= 0)
                sb.append(buff, 0, part);
            reader.close();
        } catch (Exception e) {
            return results;
        } finally {
            try {
                // The close inside the try is skipped when an exception is thrown, so this covers
                // that path; a second close is harmless.
                if (reader != null) reader.close();
            } catch (Exception ex) {
            }
        }
        JSONObject mainObj = new JSONObject();
        try {
            mainObj = new JSONObject(sb.toString());
            results = mainObj.getJSONArray("results");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Only the first result is used. Its formatted_address is cut at the first "-", or else at the
     * first ",", and " - " is appended, so "Calle 84 #45-20, Barranquilla" becomes "Calle 84 #45 -
     * ". Any exception in here is swallowed, and the button is re-enabled in every case.
     */
    protected void showAddress(JSONArray results) {
        String address = null;
        try {
            if (results != null && results.length() > 0) {
                JSONObject most_rel_result = null;
                try {
                    most_rel_result = results.getJSONObject(0);
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                }
                try {
                    address = most_rel_result.getString("formatted_address");
                    dashboard.getCameraMoved();
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                }
                // The "-" check runs first, so an address holding both a "-" and the university
                // name keeps the cut form. This is the only branch that does not open the popup.
                if (address.indexOf("-") != -1) {
                    address = address.substring(0, address.indexOf("-")) + " - ";
                    dashboard.addressField.setText(address);
                    // Moves the cursor past the appended " - " so typing continues after it.
                    dashboard.addressField.setSelection(dashboard.addressField.getText().length());
                } else if(address.contains("Limites Reales Universidad del Norte")) {
                    address = "Uninorte";
                    dashboard.addressField.setText(address);
                    dashboard.addressField.setSelection(dashboard.addressField.getText().length());
                    dashboard.addressPopup.showAsDropDown(dashboard.addressField,0,0);

                } else if (address.indexOf(",") != -1) {
                    address = address.substring(0, address.indexOf(",")) + " - ";
                    dashboard.addressField.setText(address);
                    dashboard.addressField.setSelection(dashboard.addressField.getText().length());
                    dashboard.addressPopup.showAsDropDown(dashboard.addressField,0,0);
                }
            }
        } catch (Exception e) {

        }

        button.setEnabled(true);
    }

    @Override
    protected Object doInBackground(Object[] coords) {
        // The task is raw, so params arrive as Object[]; a first element that is not a LatLng
        // throws ClassCastException on the background thread.
        return fetchAddress((LatLng) coords[0]);
    }

    @Override
    protected void onCancelled() {
        running = false;
        try {
            request.abort();
            client.getConnectionManager().shutdown();
        } catch (Exception ex) { }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // result is null when fetchAddress failed; showAddress then only re-enables the button.
        showAddress((JSONArray)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.running = true;
        button.setEnabled(false);
        System.out.println("Searching for address");
    }
}
