/*
 * Editor action listener for the forgot-password field. On Done it logs an analytics event and
 * calls onAcceptClick with a null view, so that handler must not use its argument. It returns
 * false for every action.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ForgotPasswordEditorListener implements TextView.OnEditorActionListener {
    final ForgotPasswordDialogActivity activity;

    ForgotPasswordEditorListener(ForgotPasswordDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_ACTION_DONE submits the forgot-password form as Accept does.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.trackEvent("onEditorAction", "keyboardDone:sendMail");
            this.activity.onAcceptClick(null);
        }

        return false;
    }
}
