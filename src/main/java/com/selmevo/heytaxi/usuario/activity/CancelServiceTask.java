/*
 * Handles the reply to the cancel-ride request started by CancelAssignedServiceClickListener, and
 * reaches the activity through that listener. It dismisses the progress dialog and decides success
 * from the reply's "success" flag. It shows a toast only when the activity's paused flag is set.
 * It always ends by calling finishService(false, null), whatever the outcome.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CancelServiceTask extends RequestTask {

    final CancelAssignedServiceClickListener clickListener;
    JSONObject response = null;
    String message;

    CancelServiceTask(final CancelAssignedServiceClickListener clickListener, final RequestData data) {
        super(data);
        this.clickListener = clickListener;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (clickListener.activity.progressDialog!=null) {
            clickListener.activity.progressDialog.dismiss();
        }

        // Success needs a non-null result that contains "{", parses, and has "success" true; a
        // reply such as "[]" or a JSONException leaves it false.
        Boolean success = false;
        if (result != null) {
            if (result.toString().contains("{")) {
                try {
                    response = new JSONObject(result.toString());
                    success = response.getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (success) {
            try {
                message = new JSONObject(result.toString()).getJSONObject("data").getJSONObject("informacion").getString("mensaje");
                if (clickListener.activity.paused) {
                    ToastUtils.showSuccessToastTop(clickListener.activity, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (clickListener.activity.paused) {
                // message is only assigned on the success path, so this toast receives null.
                ToastUtils.showErrorToast(clickListener.activity, message);
            }
        }
        clickListener.activity.finishService(false, null);
    }
}
