/*
 * Backs a vertical pager with fragments. The attach, add and detach steps of one update pass are
 * batched into a single FragmentTransaction, which finishUpdate commits. Fragments are found again
 * through a tag built from the container id and the position, so a detached page is reattached
 * instead of being rebuilt.
 */
package com.selmevo.heytaxi.usuario.base.views;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.KBVerticalPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class FragmentVerticalPagerAdapter extends KBVerticalPagerAdapter {
    /**
     * For example, container id 7 and position 2 give "android:switcher:7:2"; the tag must stay
     * stable so that findFragmentByTag can find detached pages.
     */
    private static String makeItemTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of an update pass and set back to
     * null in finishUpdate.
     */
    private FragmentTransaction transaction = null;
    private Fragment primaryFragment = null;

    public Fragment getItem(int position) {
        return null;
    }

    public FragmentVerticalPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        String tag = makeItemTag(container.getId(), position);
        // A fragment found under this tag was added earlier and detached by destroyItem, so attach
        // brings it back with its state.
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            this.transaction.add(container.getId(), fragment, makeItemTag(container.getId(), position));
        }
        // Pages other than the primary one start with their menu hidden, and setPrimaryItem later
        // shows the current page's menu.
        if (fragment != this.primaryFragment) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        // Detaching instead of removing keeps the fragment in the manager, so the tag lookup can
        // find it again.
        this.transaction.detach((Fragment) object);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, though that change may then be lost on restore;
            // executePendingTransactions applies it at once.
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Only the current page's options menu stays visible; the page that was primary before is
        // hidden first.
        if (fragment != this.primaryFragment) {
            if (this.primaryFragment != null) {
                this.primaryFragment.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            this.primaryFragment = fragment;
        }
    }
}
