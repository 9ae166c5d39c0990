/*
 * Forwards a tap on a favorites row's ask button to the hosting context, passing the record at the
 * row's position.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class FavoriteAskClickListener implements View.OnClickListener {
    final FavoritesAdapter adapter;
    final int position;

    FavoriteAskClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If the context is not an OnFavoriteSelectedListener, the cast throws and the catch only
        // prints it, so the tap does nothing.
        try {
            ((OnFavoriteSelectedListener) adapter.context).
                    onFavoriteSelected(this.adapter.items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
