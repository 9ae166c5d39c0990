/*
 * Forwards a click on the first tutorial page's sign-up button to
 * Tutorial1PageFragment.onSignUpClick, which logs and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial1SignUpClickListener implements View.OnClickListener {
    final Tutorial1PageFragment fragment;

    Tutorial1SignUpClickListener(Tutorial1PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
