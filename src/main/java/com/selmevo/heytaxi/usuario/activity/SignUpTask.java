/*
 * Sign-up request task; network work is left to RequestTask, and the result handler parses the
 * server reply. On success it saves the user and token and opens the dashboard. On failure it
 * shows the server's first error message. The loading dialog from ShowProgressRunnable is
 * dismissed on each path.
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

import org.json.JSONException;
import org.json.JSONObject;

class SignUpTask extends RequestTask {

    final SignUpActivity activity;
    /**
     * Parsed reply; stays null when the result has no "{".
     */
    JSONObject response = null;

    SignUpTask(SignUpActivity activity, RequestData data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Boolean success = false;
        try {
            // A null result means the request produced nothing, such as no connection; the error
            // toast appears only while the screen is resumed.
            if (result == null) {
                if (activity.resumed) {
                    ToastUtils.showCenteredErrorToast(
                            activity.activity,
                            getString(R.string.connection_fail));
                }
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            }
            // A reply without a brace is not parsed, so success stays false and the failure branch
            // runs.
            if (result.toString().contains("{")) {
                response = new JSONObject(result.toString());
                success = response.getBoolean("success");
                // Only checks that "data" is present; its content is read again in the success
                // branch.
                response.getJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(getClass().getName(), "onSuccess :)");
        try {
            if (success) {
                // The full reply string is stored as the current user, then
                // data.cliente.user_token is saved separately through SharedPrefs.
                UserSession.saveCurrentUser(activity, result.toString());
                SharedPrefs.putString("UserToken", "user_token", response.getJSONObject("data").getJSONObject("cliente").getString("user_token"), CustomTaxiApp.getInstance());
                ActivityNavigator.startActivity(activity,
                                                DashboardActivity.class,
                                                null,
                                                true);
                // Sign-up is finished once the dashboard starts, so back does not return to it.
                activity.finish();
            } else {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                try {
                    // For {"success":false,"errors":[{"message":"Email taken"}]} the toast shows
                    // Email taken; a reply that is not JSON or has no errors array goes to
                    // handleError instead.
                    String mensaje = new JSONObject(result.toString())
                            .getJSONArray("errors").getJSONObject(0)
                            .getString("message");
                    if (activity.resumed)
                        ToastUtils.showErrorToast(activity, mensaje);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.activity.handleError(this.activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
