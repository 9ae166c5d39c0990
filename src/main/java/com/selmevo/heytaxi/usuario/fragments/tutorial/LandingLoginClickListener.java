/*
 * Forwards a click on the landing page's login button to LandingContentFragment.onLoginClick,
 * passing the clicked view along.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class LandingLoginClickListener implements View.OnClickListener {
    final LandingContentFragment fragment;

    LandingLoginClickListener(LandingContentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
