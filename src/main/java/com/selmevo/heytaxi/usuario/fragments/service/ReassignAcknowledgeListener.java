/*
 * Positive-button handler for the non-cancelable reassignment notice; it does nothing beyond the
 * dialog closing itself on click.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

import android.content.DialogInterface;

class ReassignAcknowledgeListener implements DialogInterface.OnClickListener {

    final CurrentServiceFragment fragment;

    ReassignAcknowledgeListener(CurrentServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
