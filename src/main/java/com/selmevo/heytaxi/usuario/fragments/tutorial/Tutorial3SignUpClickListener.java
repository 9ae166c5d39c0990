/*
 * Forwards a click on the third tutorial page's sign-up button to
 * Tutorial3PageFragment.onSignUpClick, which logs and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial3SignUpClickListener implements View.OnClickListener {
    final Tutorial3PageFragment fragment;

    Tutorial3SignUpClickListener(Tutorial3PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
