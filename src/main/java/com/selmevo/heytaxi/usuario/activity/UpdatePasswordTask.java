/*
 * Handles the reply to a password update from ChangePasswordActivity. It dismisses the dialog it
 * was given. When the reply has "success" true, it saves the whole reply as the current user and
 * closes the activity. Otherwise, it shows the message of the first errors entry as an error
 * toast.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordTask extends RequestTask {

    final ChangePasswordActivity activity;
    final Dialog dialog;
    JSONObject response = null;

    UpdatePasswordTask(final ChangePasswordActivity activity, final RequestData request, final Dialog dialog) {
        super(request);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        dialog.dismiss();
        // Success needs a non-null result that contains "{", parses, and has "success" true; any
        // other result takes the error branch.
        Boolean success = false;

        if (result != null) {
            if (result.toString().contains("{")) {
               try {
                  response = new JSONObject(result.toString());
                  success = response.getBoolean("success");
               } catch (final JSONException e) {
                  e.printStackTrace();
               }

            }
        }

        if (success) {
            try {
                UserSession.saveCurrentUser(activity,result.toString());
                activity.finish();
            } catch (final Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                // A null or non-JSON result throws here and is caught, so the activity stays open
                // with no toast.
                JSONObject json = new JSONObject(result.toString());
                String message = json.getJSONArray("errors").getJSONObject(0).getString("message");
                ToastUtils.showErrorToast(activity,message);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }


    }
}
