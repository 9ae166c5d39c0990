/*
 * Handles the server reply to a profile update. A null result shows a connection-failure toast
 * while resumed, dismisses the dialog and closes the screen. Otherwise it dismisses the dialog and
 * reads success from the JSON body. On success it stores the body as the current user and
 * finishes; on failure it shows the first error message and the screen stays open.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.ToastUtils;
import com.selmevo.heytaxi.usuario.util.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EditProfileSaveTask extends RequestTask {
    JSONObject json = null;
    final EditProfileActivity activity;

    EditProfileSaveTask(EditProfileActivity activity, RequestData requestData) {
        super(requestData);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Boolean success = false;
        if(result == null) {
            if(this.activity.resumed) {
                ToastUtils.showErrorToast(this.activity.context, this.getString(R.string.connection_fail));
            }

            if(this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }

            this.activity.finish();
        } else {
            if(this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }

            // A body without a brace counts as failure without being parsed. A missing or
            // non-boolean success field throws, is caught and leaves success false.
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

            if(success) {
                try {
                    // The raw response text goes to saveCurrentUser; if that throws, finish is
                    // skipped and the screen stays open.
                    UserSession.saveCurrentUser(this.activity, result.toString());
                    this.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Only errors[0].message is shown. A body lacking an errors array, such as
                    // plain text, throws here and is only logged, so the user sees no message.
                    JSONObject response = new JSONObject(result.toString());
                    JSONArray errors = response.getJSONArray("errors");
                    JSONObject error = errors.getJSONObject(0);
                    String message = error.getString("message");
                    if(this.activity.resumed) {
                        ToastUtils.showErrorToast(this.activity, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
