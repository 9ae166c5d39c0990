/*
 * Vertical pager adapter for the walkthrough with six fixed pages: a landing page built from
 * pageIds[0], followed by five tutorial pages. A new fragment is created on each getItem call.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selmevo.heytaxi.usuario.base.views.FragmentVerticalPagerAdapter;
import com.selmevo.heytaxi.usuario.fragments.tutorial.LandingContentFragment;
import com.selmevo.heytaxi.usuario.fragments.tutorial.Tutorial1PageFragment;
import com.selmevo.heytaxi.usuario.fragments.tutorial.Tutorial2PageFragment;
import com.selmevo.heytaxi.usuario.fragments.tutorial.Tutorial3PageFragment;
import com.selmevo.heytaxi.usuario.fragments.tutorial.Tutorial4PageFragment;
import com.selmevo.heytaxi.usuario.fragments.tutorial.Tutorial5PageFragment;

class WalkthroughPagerAdapter extends FragmentVerticalPagerAdapter {

    /**
     * Only index 0 is read, so the array needs at least one element; further entries are ignored.
     */
    int[] pageIds;

    final WalkthroughActivity activity;

    public WalkthroughPagerAdapter(WalkthroughActivity activity,
                                   FragmentManager fm, int[] pageIds) {
        super(fm);
        this.activity = activity;
        this.pageIds = pageIds;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 to 5 match no case and return null.
        switch (position) {
            case 0:
                fragment = LandingContentFragment
                        .newInstance(pageIds[position]);
                break;
            case 1:
                fragment = new Tutorial1PageFragment();
                break;
            case 2:
                fragment = new Tutorial2PageFragment();
                break;
            case 3:
                fragment = new Tutorial3PageFragment();
                break;
            case 4:
                fragment = new Tutorial4PageFragment();
                break;
            case 5:
                fragment = new Tutorial5PageFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a larger count would hand the pager null fragments.
        return 6;
    }
}
