/*
 * Callback for delete and edit taps on a favorites row, keyed by list position.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

public interface FavoriteActionListener {
    void onDeleteClick(int position);

    void onEditClick(int position);
}
