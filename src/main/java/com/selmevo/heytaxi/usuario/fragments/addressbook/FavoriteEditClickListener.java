/*
 * Relays a tap on a favorites row's edit button to the adapter's FavoriteActionListener with the
 * row position, and ignores it while no listener is set.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class FavoriteEditClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    final int position;

    FavoriteEditClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onEditClick(position);
        }
    }
}
