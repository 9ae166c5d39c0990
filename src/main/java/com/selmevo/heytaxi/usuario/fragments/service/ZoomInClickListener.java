/*
 * Passes zoom-in button clicks to onZoomInClick, which also marks the zoom as manual.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;

    ZoomInClickListener(CurrentServiceFragment currentServiceFragment) {
        this.fragment = currentServiceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onZoomInClick(v);
    }
}
