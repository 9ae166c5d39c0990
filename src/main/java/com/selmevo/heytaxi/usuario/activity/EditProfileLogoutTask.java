/*
 * Completes a logout request from the edit-profile screen, whatever the server returned, even
 * null. It dismisses the progress dialog if present, resets the push client, clears the stored
 * user, sets result code 20 with no data for the caller and finishes the activity.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.pusher.PusherClient;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;
import com.selmevo.heytaxi.usuario.util.UserSession;

class EditProfileLogoutTask extends RequestTask {
    final EditProfileActivity activity;

    EditProfileLogoutTask(EditProfileActivity activity, RequestData requestData) {
        super(requestData);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }

        PusherClient.getInstance().reset();
        UserSession.clearCurrentUser(this.activity);
        this.activity.setResult(20, null);
        this.activity.finish();
    }
}
