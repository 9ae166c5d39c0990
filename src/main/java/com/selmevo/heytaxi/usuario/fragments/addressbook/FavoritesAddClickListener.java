/*
 * Passes a tap on the add button to FavoritesFragment.onAddFavoriteClick, along with the tapped
 * view.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class FavoritesAddClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;

    FavoritesAddClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAddFavoriteClick(view);
    }
}
