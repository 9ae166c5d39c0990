/*
 * Completion handler for a Facebook post request. It always closes the given dialog. On a response
 * without error it shows a success toast at the top and finishes ShareServiceActivity. On error
 * the activity stays open and no message is shown.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;

import com.facebook.Request;
import com.facebook.Response;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class ShareServicePostCallback implements Request.Callback {

    final ShareServiceActivity activity;
    final Dialog dialog;

    ShareServicePostCallback(ShareServiceActivity shareServiceActivity,
                             Dialog dialog) {
        this.activity = shareServiceActivity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Response response) {
        dialog.dismiss();
        if (response.getError() == null) {
            ToastUtils.showSuccessToastTop(this.activity,
                                      this.activity
                                              .getString(R.string.general_doneposting_message));
            this.activity.finish();
        }
    }
}
