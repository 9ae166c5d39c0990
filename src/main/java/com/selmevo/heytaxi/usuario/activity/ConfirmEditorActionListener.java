/*
 * Lets the keyboard's Done action submit the ConfirmServiceDialogActivity form by calling
 * onConfirmRequestClick with a null view.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ConfirmEditorActionListener implements TextView.OnEditorActionListener {

    final ConfirmServiceDialogActivity activity;
    ConfirmEditorActionListener(ConfirmServiceDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            activity.onConfirmRequestClick(null);
        }
        // Returning false for every action leaves the event unconsumed, so the editor's default
        // handling still runs, such as hiding the keyboard on Done.
        return false;
    }
}
