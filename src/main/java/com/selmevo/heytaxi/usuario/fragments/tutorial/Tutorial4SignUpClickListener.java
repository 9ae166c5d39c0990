/*
 * Forwards a click on the fourth tutorial page's sign-up button to
 * Tutorial4PageFragment.onSignUpClick, which logs and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial4SignUpClickListener implements View.OnClickListener {
    final Tutorial4PageFragment fragment;

    Tutorial4SignUpClickListener(Tutorial4PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
