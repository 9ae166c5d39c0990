/*
 * Share-popup entry for Twitter: it closes the popup first, then calls the fragment's Twitter
 * share handler with a null view.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.View;

class TwitterShareClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;

    TwitterShareClickListener(CurrentServiceFragment currentServiceFragment) {
        this.fragment = currentServiceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareMenu.dismiss();
        fragment.onTwitterShareClick(null);
    }
}
