/*
 * Forwards a click on the third tutorial page's login button to
 * Tutorial3PageFragment.onLoginClick, which notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial3LoginClickListener implements View.OnClickListener {
    final Tutorial3PageFragment fragment;

    Tutorial3LoginClickListener(Tutorial3PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
