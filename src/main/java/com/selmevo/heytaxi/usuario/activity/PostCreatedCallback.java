/*
 * Finishes a Facebook post request for AssignedServiceActivity: it dismisses the activity's
 * progress dialog if there is one. It then picks the error or the success text by whether the
 * Response carries an error.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class PostCreatedCallback implements Callback {
    final AssignedServiceActivity activity;

    PostCreatedCallback(final AssignedServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final Response response) {
        if (activity.progressDialog!=null){
            activity.progressDialog.dismiss();
        }
        if (response.getError() != null) {
            // Both toasts appear only when the activity's paused flag is set; otherwise the
            // outcome is not shown.
            if (activity.paused) {
                ToastUtils.showErrorToast(activity, activity.getString(R.string.assigned_service_error_creatingpost_text));
            }
        } else {
            if (activity.paused) {
                ToastUtils.showSuccessToastTop(activity, activity.getString(R.string.assigned_service_success_creatingpost_text));
            }
        }
    }
}
