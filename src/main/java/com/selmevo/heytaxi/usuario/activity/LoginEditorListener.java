/*
 * Keyboard listener for the login form: on Done it calls onLoginClick with a null view, so the
 * login handler must accept null. It returns false for every action.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME_ACTION_DONE triggers login just as the button does.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.onLoginClick(null);
        }

        return false;
    }
}
