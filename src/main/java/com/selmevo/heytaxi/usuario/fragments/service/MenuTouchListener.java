/*
 * Opens the share popup below the menu button on touch down, but only when it is not already open
 * and the fragment is resumed. Every down event is consumed; all other actions return false.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {

    final CurrentServiceFragment fragment;

    MenuTouchListener(CurrentServiceFragment currentServiceFragment) {
        this.fragment = currentServiceFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!fragment.shareMenu.isShowing() && fragment.resumed)
                fragment.shareMenu.showAsDropDown(v);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return false;
    }
}
