/*
 * Handles a failed new-service reply from NewServiceTask. It toasts the message of the first entry
 * in the reply's errors array when the activity is resumed, and always sets canConfirm back to
 * true.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceErrorRunnable implements Runnable {
    final NewServiceTask task;
    final Object result;

    ServiceErrorRunnable (NewServiceTask task, Object result){
        this.task = task;
        this.result = result;
    }
    @Override
    public void run(){
        String message = null;
        try {
            // A null result becomes the text "null", which fails to parse, so no toast appears but
            // canConfirm is still reset.
            JSONObject json = new JSONObject(String.valueOf(result));
            JSONObject error = json.getJSONArray("errors").getJSONObject(0);
            message = error.getString("message");
            if (task.activity.resumed) {
                ToastUtils.showErrorToast(task.activity, message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        task.activity.canConfirm = true;
    }
}
