/*
 * Opens or closes a favorites row on long press, using the adapter's shared selectedPosition and
 * swiping. With no row selected, it takes this row and flips swiping, sliding the row open when
 * swiping was false. A second long press on that same open row closes it and clears the selection.
 * While another row is selected, long presses do nothing.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.View;

class SwipeLongClickListener implements View.OnLongClickListener {
    final FavoritesAdapter adapter;
    final int position;
    final int swipeWidth;

    SwipeLongClickListener(FavoritesAdapter adapter, int position, int swipeWidth) {
        this.adapter = adapter;
        this.position = position;
        this.swipeWidth = swipeWidth;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.selectedPosition == -1) {
            adapter.selectedPosition = position;
            if(adapter.swiping) {
                adapter.slideClose(v, swipeWidth);
            } else {
                adapter.slideOpen(v, swipeWidth);
            }
            adapter.swiping = !adapter.swiping;
        } else if (adapter.selectedPosition == position && adapter.swiping) {
            adapter.slideClose(v, swipeWidth);
            adapter.swiping = !adapter.swiping;
            adapter.selectedPosition = -1;
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
