/*
 * Supplies the two pages of the address book: position 0 gets a new FavoritesFragment and any
 * other position a RecentsFragment, with titles read from the owning activity's string resources.
 * The activity builds its tabs from getCount and getPageTitle, so the order here is also the tab
 * order.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.fragments.addressbook.FavoritesFragment;
import com.selmevo.heytaxi.usuario.fragments.addressbook.RecentsFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    final AddressBookActivity activity;

    public SectionsPagerAdapter(AddressBookActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FavoritesFragment();
            default:
                // Any position other than 0 lands here; with a count of 2 that is only position 1.
                return new RecentsFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.addressbook_favorites_tab_title_text);
            case 1:
                return activity.getString(R.string.addressbook_recents_tab_title_text);
        }
        // A position outside 0 and 1 gets a null title.
        return null;
    }

}
