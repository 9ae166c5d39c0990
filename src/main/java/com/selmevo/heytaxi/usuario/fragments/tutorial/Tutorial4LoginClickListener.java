/*
 * Forwards a click on the fourth tutorial page's login button to
 * Tutorial4PageFragment.onLoginClick, which notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial4LoginClickListener implements View.OnClickListener {
    final Tutorial4PageFragment fragment;

    Tutorial4LoginClickListener(Tutorial4PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
