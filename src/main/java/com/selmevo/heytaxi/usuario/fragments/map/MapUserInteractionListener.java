/*
 * Callback the hosting activity implements to learn of a map touch that lasts longer than 100 ms.
 */
package com.selmevo.heytaxi.usuario.fragments.map;

public interface MapUserInteractionListener {
    void onMapUserInteraction();
}
