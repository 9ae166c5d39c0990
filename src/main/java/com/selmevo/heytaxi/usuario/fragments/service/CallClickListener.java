/*
 * Click handler that opens the dialer on the fragment's "phone" argument, without placing the
 * call.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the driver's phone filled in.
 */
class CallClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;

    CallClickListener(CurrentServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number, so the user still has to press call.
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fragment.getArguments().getString("phone"))));
    }
}
