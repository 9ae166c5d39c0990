/*
 * Sends the RecentAddress at the row's position to the adapter's context when the row's ask button
 * is tapped.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class RecentAskClickListener implements View.OnClickListener {
    final RecentsAdapter adapter;
    final int position;

    RecentAskClickListener(RecentsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If the context is not an OnRecentSelectedListener, the cast throws and the catch only
        // prints it, so the tap does nothing.
        try {
            ((OnRecentSelectedListener) adapter.context).onRecentSelected(this.adapter.items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
