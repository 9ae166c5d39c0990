/*
 * Share-popup entry for Facebook: it closes the popup, then calls the fragment's Facebook share
 * handler with a null view.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.View;

class FacebookShareClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;

    FacebookShareClickListener(CurrentServiceFragment currentServiceFragment) {
        this.fragment = currentServiceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareMenu.dismiss();
        fragment.onFacebookShareClick(null);
    }
}
