/*
 * Forwards a click on the fifth tutorial page's login button to
 * Tutorial5PageFragment.onLoginClick, which notifies the host.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.view.View;

class Tutorial5LoginClickListener implements View.OnClickListener {
    final Tutorial5PageFragment fragment;

    Tutorial5LoginClickListener(Tutorial5PageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onLoginClick(v);
    }
}
