/*
 * Editor action listener that, on the keyboard's Done action, calls the dashboard's
 * onAskForServiceClick with a null view, so that handler must not rely on its argument. Other
 * actions are ignored.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DashboardSearchActionListener implements TextView.OnEditorActionListener {
    final DashboardActivity activity;

    DashboardSearchActionListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false still lets the default Done handling run.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.onAskForServiceClick(null);
        }

        return false;
    }
}
