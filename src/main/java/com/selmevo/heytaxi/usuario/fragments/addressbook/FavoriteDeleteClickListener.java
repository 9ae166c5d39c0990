/*
 * Relays a tap on a favorites row's delete button to the adapter's FavoriteActionListener with the
 * row position; while no listener is set, the tap is ignored.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class FavoriteDeleteClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    final int position;

    FavoriteDeleteClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}
