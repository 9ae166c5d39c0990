package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Triggers confirmation when the keyboard action is done.
 */
class ConfirmEditorActionListener implements TextView.OnEditorActionListener {

    final ConfirmServiceDialogActivity activity;
    ConfirmEditorActionListener(ConfirmServiceDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // 6 is the value of EditorInfo.IME_ACTION_DONE.
        if (actionId == 6){
            activity.onConfirmRequestClick(null);
        }
        // Returning false lets the default handling of the editor action still run.
        return false;
    }
}
