/*
 * Starts the find-taxi fragment's radar animation when run, and does nothing if no animation has
 * been set yet.
 */
package com.selmevo.heytaxi.usuario.fragments.service;

class FindTaxiStartRunnable implements Runnable {

    final FindTaxiFragment fragment;

    FindTaxiStartRunnable(FindTaxiFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        if (this.fragment.radarAnimation != null)
            this.fragment.radarAnimation.start();
    }
}
