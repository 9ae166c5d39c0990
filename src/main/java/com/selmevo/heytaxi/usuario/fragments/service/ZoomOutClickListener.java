/*
 * Passes zoom-out button clicks to onZoomOutClick, which also marks the zoom as manual.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

    final CurrentServiceFragment fragment;

    ZoomOutClickListener(CurrentServiceFragment currentServiceFragment) {
        this.fragment = currentServiceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onZoomOutClick(v);
    }
}
