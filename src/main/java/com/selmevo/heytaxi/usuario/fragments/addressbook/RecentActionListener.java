/*
 * Callback for the add-to-favorites tap on a recents row, keyed by position.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

public interface RecentActionListener {
    void onAddFavoriteClick(int position);
}
