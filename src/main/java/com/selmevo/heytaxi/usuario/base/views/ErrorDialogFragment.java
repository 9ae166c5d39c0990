/*
 * DialogFragment that shows a Dialog supplied from outside. setDialog must be called before the
 * fragment builds its dialog, because onCreateDialog returns the stored one, or null if none was
 * set.
 */
package com.selmevo.heytaxi.usuario.base.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return this.dialog;
    }
}
