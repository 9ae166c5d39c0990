/*
 * Forwards a click on the second tutorial page's sign-up button to
 * Tutorial2PageFragment.onSignUpClick, which logs and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial2SignUpClickListener implements View.OnClickListener {
    final Tutorial2PageFragment fragment;

    Tutorial2SignUpClickListener(Tutorial2PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
