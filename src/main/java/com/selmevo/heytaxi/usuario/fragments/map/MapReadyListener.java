/*
 * Callback a parent fragment implements to learn that its child map view has been created.
 */
package com.selmevo.heytaxi.usuario.fragments.map;

public interface MapReadyListener {
    void onMapReady();
}
