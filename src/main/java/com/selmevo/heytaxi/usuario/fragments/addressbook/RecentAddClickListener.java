/*
 * Relays a tap on a recents row's add button to the adapter's RecentActionListener with the row
 * position; while no listener is set, the tap is ignored.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class RecentAddClickListener implements View.OnClickListener {
    final RecentsAdapter adapter;
    final int position;

    RecentAddClickListener(RecentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddFavoriteClick(position);
        }
    }
}
