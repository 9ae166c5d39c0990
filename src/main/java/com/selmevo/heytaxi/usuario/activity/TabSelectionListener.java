/*
 * Page-change listener for the address book's two-tab pager. Position 0 highlights the favorites
 * button and its indicator; every other position highlights the recent button. The selected tab
 * gets the highlight text color, its own background color and the tab_bottom_indicator drawable
 * under it. The other tab gets muted text and a flat color on both its button and its indicator.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.selmevo.heytaxi.usuario.R;

class TabSelectionListener extends ViewPager.SimpleOnPageChangeListener {

    final AddressBookActivity activity;

    TabSelectionListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    // Restyles the favorites/recent tab buttons for the page at the given position
    @Override
    public void onPageSelected(final int position) {
        // One Drawable instance is loaded per call and set on whichever indicator is selected; the
        // other indicator's background is replaced by a plain color.
        final Drawable shape = activity.getResources().getDrawable(
                R.drawable.tab_bottom_indicator);
        activity.getResources().getDrawable(
                R.drawable.tab_unselected_example);
        if (position == 0) {
            Button favoritesButton = ((Button) activity.findViewById(R.id.directory_favorites_button));
            favoritesButton.setTextColor(Color.parseColor("#FFFFD700"));
            favoritesButton.setBackgroundColor(Color
                    .parseColor("#FF292929"));
            activity.findViewById(R.id.indicator1).setBackgroundDrawable(shape);
            Button recentButton = ((Button) activity.findViewById(R.id.directory_recent_button));
            recentButton.setTextColor(Color.parseColor("#FFB0B0B0"));
            recentButton.setBackgroundColor(Color.parseColor("#FF333333"));
            activity.findViewById(R.id.indicator2).setBackgroundColor(
                    Color.parseColor("#FF333333"));
        } else {
            Button recentButton = ((Button) activity.findViewById(R.id.directory_recent_button));
            recentButton.setTextColor(Color.parseColor("#FFFFD700"));
            recentButton.setBackgroundColor(Color.parseColor("#FF292929"));
            activity.findViewById(R.id.indicator2).setBackgroundDrawable(shape);
            Button favoritesButton = ((Button) activity.findViewById(R.id.directory_favorites_button));
            favoritesButton.setTextColor(Color.parseColor("#FFB0B0B0"));
            favoritesButton.setBackgroundColor(Color
                    .parseColor("#FF333333"));
            // Only this branch clears the favorites button's compound drawables; selecting
            // position 0 again does not restore them.
            favoritesButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, null);
            activity.findViewById(R.id.indicator1).setBackgroundColor(
                    Color.parseColor("#FF333333"));
        }
    }
}
