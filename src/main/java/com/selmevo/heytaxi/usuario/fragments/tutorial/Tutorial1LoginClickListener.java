/*
 * Forwards a click on the first tutorial page's login button to
 * Tutorial1PageFragment.onLoginClick, which notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial1LoginClickListener implements View.OnClickListener {
    final Tutorial1PageFragment fragment;

    Tutorial1LoginClickListener(Tutorial1PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
