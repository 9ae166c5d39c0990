/*
 * Handles the reply to a forgot-password request. It reads success from the JSON body and
 * dismisses the activity's progress dialog. On success it copies data.informacion.mensaje into the
 * message view and posts ForgotPasswordShowMessageRunnable to show it. On failure it toasts
 * errors[0].message when errors are enabled. Any missing key ends handling through the caught
 * JSONException.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.util.Log;
import android.widget.Toast;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ForgotPasswordTask extends RequestTask {
    JSONObject json = null;
    final ForgotPasswordDialogActivity activity;

    ForgotPasswordTask(ForgotPasswordDialogActivity activity, RequestData requestData) {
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
        Boolean success = false;
        if(result == null || !result.toString().contains("{")) {
            success = false;
        } else {
            try {
                this.json = new JSONObject(result.toString());
                success = this.json.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This logs on every completion, whether the request succeeded or not.
        Log.i(this.getClass().getName(), "onSuccess :)");

        try {
            if(this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }

            // Success can only be true after a parse that worked, so the body here is JSON. A
            // reply with success true but no data.informacion.mensaje still throws, and the form
            // stays visible.
            if(success) {
                JSONObject response = new JSONObject(result.toString());
                JSONObject data = response.getJSONObject("data");
                JSONObject information = data.getJSONObject("informacion");
                // The text is set before the view switch is posted, so the message is in place
                // when the success view appears.
                this.activity.messageView.setText(information.getString("mensaje"));
                this.activity.runOnUiThread(new ForgotPasswordShowMessageRunnable(this));
            } else {
                // With a null or non-JSON result this parse throws a JSONException, so no toast is
                // shown; the exception is only logged.
                JSONObject response = new JSONObject(String.valueOf(result));
                JSONArray errors = response.getJSONArray("errors");
                JSONObject error = errors.getJSONObject(0);
                if(this.activity.showErrors) {
                    Toast.makeText(this.activity, error.getString("message"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
