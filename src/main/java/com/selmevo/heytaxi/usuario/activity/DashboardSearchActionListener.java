package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class DashboardSearchActionListener implements TextView.OnEditorActionListener {
    final DashboardActivity activity;

    DashboardSearchActionListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; returning false still lets the default Done handling
        // run.
        if(actionId == 6) {
            this.activity.onAskForServiceClick(null);
        }

        return false;
    }
}
