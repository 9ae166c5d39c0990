/*
 * Handles the server reply to a taxi-service request and closes the wait dialog. When "success" is
 * true it leaves the service channel, shows the server's message and moves the current fragment to
 * the boarded state. Otherwise it shows an error toast with no message of its own. Driver polling
 * starts afterwards in every case.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.DialogUtils;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TaxiServiceResponseTask extends RequestTask {

    final TaxiServiceActivity activity;

    TaxiServiceResponseTask(TaxiServiceActivity activity,
                            RequestData data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            DialogUtils.dismissSafely(activity.waitDialog);
            Boolean success = false;
            // A null or brace-less result leaves success false and takes the error path.
            if (result != null && result.toString().contains("{")) {
                try {
                    success = new JSONObject(
                            result.toString()).getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (success) {
                if (activity.serviceChannel.isSubscribed())
                    activity.serviceChannel.unsubscribe();

                try {
                    // Reads data.informacion.mensaje; if any level is missing the toast is skipped
                    // but the boarded state is still shown.
                    String message = new JSONObject(
                            result.toString())
                            .getJSONObject("data")
                            .getJSONObject("informacion")
                            .getString("mensaje");
                    if (activity.resumed)
                        ToastUtils.showSuccessToastTop(
                                TaxiServiceActivity.instance,
                                message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity.currentServiceFragment != null)
                    activity.currentServiceFragment
                            .showBoardedState();
            } else {
                // A null message is passed, leaving the toast text to ToastUtils.
                if (activity.resumed)
                    ToastUtils.showErrorToast(
                            TaxiServiceActivity.instance,
                            null);
            }

        } catch (Exception e) {

        }
        // Outside the try, so polling starts even after a failed reply or a swallowed exception
        // above.
        activity.startDriverPolling();
    }
}
