/*
 * Handles the reply to a request sent from AssignedServiceActivity while a wait dialog is showing.
 * It first dismisses that dialog through DialogUtils. It then treats the reply as successful only
 * when it is non-null, contains "{", parses and has "success" true. On success it toasts the
 * server's data.informacion.mensaje and calls markBoarded. Otherwise it shows an error toast with
 * a null message.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DismissingServiceTask extends RequestTask {

    final AssignedServiceActivity activity;
    final ProgressDialog dialog;

    DismissingServiceTask(final AssignedServiceActivity target, final RequestData request, final ProgressDialog waitDialog) {
        super(request);
        activity = target;
        dialog = waitDialog;
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        DialogUtils.dismissSafely(dialog);

        Boolean success = false;
        JSONObject json;
        if (result != null) {
            if (result.toString().contains("{")) {
                try {
                    json = new JSONObject(result.toString());
                    success = json.getBoolean("success");
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        if (success) {
            try {
                json = new JSONObject(result.toString());
                String message = json.getJSONObject("data").getJSONObject("informacion").getString("mensaje");
                ToastUtils.showSuccessToastTop(activity,message);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // This call sits outside the try, so markBoarded still runs when the success message
            // is missing or malformed.
            activity.markBoarded();
        } else {
            ToastUtils.showErrorToast(activity, null);
        }
    }
}
