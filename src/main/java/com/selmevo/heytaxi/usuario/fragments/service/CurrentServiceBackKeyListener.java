/*
 * A back press closes the current-service fragment's share menu if it is showing, and the event is
 * then consumed; other keys pass through.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.KeyEvent;
import android.view.View;

/**
 * Cierra el menú emergente del servicio en curso al pulsar la tecla atrás
 */
class CurrentServiceBackKeyListener implements View.OnKeyListener {
    final CurrentServiceFragment fragment;

    CurrentServiceBackKeyListener(CurrentServiceFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The key action is not checked, so the down and up events of one press both arrive here,
        // and only the first finds the menu showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.fragment.shareMenu.isShowing()) {
                this.fragment.shareMenu.dismiss();
                consumed = true;
            }
        }
        return consumed;
    }
}
