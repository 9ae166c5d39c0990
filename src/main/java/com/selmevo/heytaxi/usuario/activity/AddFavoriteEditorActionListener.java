/*
 * Handles the keyboard's Done action in the favorite editor: it logs an analytics event and then
 * runs the same save path as the save button, passing a null View.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddFavoriteEditorActionListener implements TextView.OnEditorActionListener {
    final AddFavoriteActivity activity;

    AddFavoriteEditorActionListener(AddFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Atender saliente de teclado
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                activity.trackEvent("onEditorAction", "keyboardDone:saveFavorite");
                activity.onSaveFavoriteClick(null);
                break;

            default:
                break;

        }

        // Returning false leaves the action unconsumed even after saving, so the system may still
        // apply its default handling for the key.
        return false;
    }

}
