/*
 * Forwards a click on the landing page's sign-up button to LandingContentFragment.onSignUpClick,
 * which logs it and notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class LandingSignUpClickListener implements View.OnClickListener {
    final LandingContentFragment fragment;

    LandingSignUpClickListener(LandingContentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSignUpClick(v);
    }
}
