package com.selmevo.heytaxi.usuario.activity;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class RateServiceTask extends RequestTask {
    final RateServiceActivity activity;

    RateServiceTask(RateServiceActivity activity, RequestData requestData) {
        super(requestData);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.progressDialog.dismiss();
        // State is reset and RESULT_OK (-1) is set only for a JSON-looking body with the message; a
        // body without it shows the error dialog and leaves the screen open to rate again. Any
        // other result still finishes the activity.
        if(result != null && result.toString().contains("{")) {
            String message = "";
            JSONObject response = null;

            try {
                response = new JSONObject(result.toString());
                JSONObject data = response.getJSONObject("data");
                JSONObject information = data.getJSONObject("informacion");
                message = information.getString("mensaje");
                ToastUtils.showSuccessToastTop(this.activity, message);
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                // A parse failure shows an error dialog and keeps the screen, the ride state and
                // the result as they were.
                this.activity.showErrorDialog(this.activity);
                return;
            }

            ProtocolState.reset(this.activity);
            this.activity.setResult(Activity.RESULT_OK);
        }

        this.activity.finish();
    }
}
