/*
 * Forwards a click on the fifth tutorial page's sign-up button to
 * Tutorial5PageFragment.onSignUpClick, which logs and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial5SignUpClickListener implements View.OnClickListener {
    final Tutorial5PageFragment fragment;

    Tutorial5SignUpClickListener(Tutorial5PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
