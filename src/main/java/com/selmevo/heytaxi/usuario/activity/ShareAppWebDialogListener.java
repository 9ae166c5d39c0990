/*
 * Completion listener for the Facebook feed dialog. A post counts as published only when no error
 * is passed and the values hold a post_id; it then shows a success toast and closes the screen.
 * Otherwise the screen stays open.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.util.ToastUtils;

class ShareAppWebDialogListener implements WebDialog.OnCompleteListener {
    final ShareAppActivity activity;

    ShareAppWebDialogListener(ShareAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if(error == null && values.getString("post_id") != null) {
            ToastUtils.showSuccessToastTop(this.activity, this.activity.getString(R.string.message_published));
            this.activity.finish();
        }

    }
}
