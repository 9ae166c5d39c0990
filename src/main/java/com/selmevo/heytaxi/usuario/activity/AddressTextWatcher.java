/*
 * Watches the dashboard's address text and, after each edit, asks the activity to refresh its
 * address hint. The two callbacks that run before and during a change are left empty.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the dashboard's address field (input type, hint) as its text changes.
 */
class AddressTextWatcher implements TextWatcher {

    final DashboardActivity activity;

    AddressTextWatcher(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the text is final, and always passes true.
        activity.updateAddressHint(true);
    }
}
