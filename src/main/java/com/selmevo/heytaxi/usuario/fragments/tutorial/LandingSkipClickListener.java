/*
 * Forwards a click on the landing page's skip button to LandingContentFragment.onSkipClick, which
 * notifies the host if attached.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class LandingSkipClickListener implements View.OnClickListener {
    final LandingContentFragment fragment;

    LandingSkipClickListener(LandingContentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSkipClick(v);
    }
}
