/*
 * Turns a touch on an open favorites row into a delete. If this is the selected, slid-open row and
 * the touch lands within swipeWidth of its left edge, it slides the row closed, reports
 * onDeleteClick and resets the shared swipe state.
 */
package com.selmevo.heytaxi.usuario.fragments.addressbook;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final FavoritesAdapter adapter;
    final int position;
    final int swipeWidth;

    SwipeTouchListener(FavoritesAdapter adapter, int position, int swipeWidth) {
        this.adapter = adapter;
        this.position = position;
        this.swipeWidth = swipeWidth;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.selectedPosition == position && adapter.swiping) {
            // View animations move only the drawing, so event x is still measured from the row's
            // unmoved left edge. The check runs on every motion event; resetting the state below
            // stops later events of the same gesture from deleting again.
            if (event.getX() <= swipeWidth) {
                if (adapter.listener != null) {
                    adapter.slideClose(v, swipeWidth);
                    adapter.listener.onDeleteClick(position);
                    adapter.selectedPosition = -1;
                    adapter.swiping = false;
                }
            }
        }
        // Returning false lets the view's own touch handling, including long-press detection,
        // still see the event.
        return false;
    }
}
