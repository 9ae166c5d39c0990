/*
 * Forwards a click on the second tutorial page's login button to
 * Tutorial2PageFragment.onLoginClick, which notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial2LoginClickListener implements View.OnClickListener {
    final Tutorial2PageFragment fragment;

    Tutorial2LoginClickListener(Tutorial2PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
