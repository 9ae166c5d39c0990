/*
 * Handles the server reply to a login request. It first cancels the timeout and ends the login
 * attempt, then treats a null result as a connection failure. Otherwise it parses the JSON body
 * for success and the client's user_token, which it saves to shared preferences. On success it
 * stores the body as the current user and opens the dashboard; on failure it shows the first
 * server error or, if that cannot be read, a generic error dialog.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.analytics.SharedPrefs;
import com.selmevo.heytaxi.usuario.base.CustomTaxiApp;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends RequestTask {
    JSONObject json = null;
    final LoginActivity activity;

    LoginTask(LoginActivity activity, RequestData requestData) {
        super(requestData);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Log.d("LoginActivity", "login result " + result);
        // These run before any branch, so every reply, null included, stops the timeout and closes
        // the attempt.
        this.activity.cancelTimeout();
        this.activity.endLoginAttempt();
        Boolean success = false;
        if(result == null) {
            if(this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }

            if(this.activity.showErrors) {
                // A null result reports connection failure, shown as an error-styled toast.
                ToastUtils.showCenteredErrorToast(this.activity.context, this.getString(R.string.connection_fail));
            }
        } else {
            if(result.toString().contains("{")) {
                try {
                    this.json = new JSONObject(result.toString());
                    success = this.json.getBoolean("success");
                    // success is assigned before this line, so a reply with success but no
                    // data.cliente.user_token keeps its success value; the missing key only skips
                    // saving the token.
                    SharedPrefs.putString("UserToken", "user_token", this.json.getJSONObject("data").getJSONObject("cliente").getString("user_token"), CustomTaxiApp.getInstance());
                    Log.d("LoginActivity", "user_token " + SharedPrefs.getString("UserToken", "user_token", CustomTaxiApp.getInstance()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On success the progress dialog is not dismissed here, and if saving the user throws,
            // the dashboard is not started.
            if(success) {
                try {
                    UserSession.saveCurrentUser(this.activity, result.toString());
                    ActivityNavigator.startActivity(this.activity, DashboardActivity.class, null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if(this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }

                    JSONObject response = new JSONObject(result.toString());
                    JSONArray errors = response.getJSONArray("errors");
                    JSONObject error = errors.getJSONObject(0);
                    String message = error.getString("message");
                    if(this.activity.showErrors) {
                        ToastUtils.showErrorToast(this.activity, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to read errors[0].message, including a non-JSON body, falls back
                    // to the activity's generic error dialog.
                    if(this.activity.showErrors) {
                        this.activity.showErrorDialog(this.activity);
                    }
                }
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
