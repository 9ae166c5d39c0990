/*
 * Handles the reply to an add-favorite request. Once the inherited request finishes, it dismisses
 * the progress dialog and reads the boolean success field from the JSON body. It then either
 * closes the owning activity or, if that activity is resumed, shows its error dialog.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.ProgressDialog;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class AddFavoriteTask extends RequestTask {
    final AddFavoriteActivity activity;
    final ProgressDialog dialog;
    JSONObject json = null;

    AddFavoriteTask(AddFavoriteActivity activity, RequestData requestData, ProgressDialog dialog) {
        super(requestData);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.dialog.dismiss();
        Boolean success = Boolean.valueOf(false);
        // A null or brace-free body counts as failure without being parsed. A missing or
        // non-boolean success field throws, is caught and leaves success false; for example, a
        // body of {"ok":1} fails.
        if(result == null || !result.toString().contains("{")) {
            success = Boolean.valueOf(false);
        } else {
            try {
                this.json = new JSONObject(result.toString());
                success = Boolean.valueOf(this.json.getBoolean("success"));
                // This throws when data is absent, but success is already set by then, so a reply
                // with success true and no data object still finishes the activity.
                this.json.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(success.booleanValue()) {
            this.activity.finish();
        } else {
            this.dialog.dismiss();
            if(this.activity.resumed) {
                this.activity.showErrorDialog(this.activity);
            }
        }

    }
}
