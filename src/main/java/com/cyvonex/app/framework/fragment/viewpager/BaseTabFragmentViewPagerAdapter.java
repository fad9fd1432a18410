/*
 * PagerAdapter that keeps each page as a fragment inside the given FragmentManager, tagged by
 * container id and item id so the page can be found again. instantiateItem and destroyItem queue
 * add, show, hide and remove operations on one shared transaction, and finishUpdate commits it at
 * the end of each pager update. Pages that leave the pager are hidden rather than removed, so
 * returning to a page shows the same fragment again. The fragments array records which fragment
 * each position holds, and setPrimaryItem moves the menu and user-visible flags to the page in
 * front.
 */
package com.cyvonex.app.framework.fragment.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import log.AppLog;

/**
 * Implementation of {@link PagerAdapter} that
 * represents each page as a {@link Fragment} that is persistently
 * kept in the fragment manager as long as the user can return to the page.
 */
public abstract class BaseTabFragmentViewPagerAdapter extends PagerAdapter {
    public static final String TAG = "BaseTabFragmentViewPagerAdapter";

    public FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and shared by them until finishUpdate
     * commits it and sets it back to null.
     */
    public FragmentTransaction curTransaction = null;

    public Fragment curFragment = null;
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseTabFragmentViewPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public int getItemId(int position) {
        return position;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the queued operations synchronously and skips the saved-state check, so the
            // fragments are in place before the pager goes on.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        final int itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        // A fragment hidden by an earlier destroyItem is still in the manager under this tag and
        // only needs to be shown again.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            AppLog.debug(TAG, "Attaching item @" + position + " #" + itemId + ": f=" + fragment);
            curTransaction.show(fragment);
        } else {
            fragment = getItem(position);
            AppLog.debug(TAG, "Adding item @" + position + " #" + itemId + ": f=" + fragment);
            curTransaction.add(container.getId(), fragment, name);
        }
        // Every page starts with its menu and visibility flags off; only setPrimaryItem turns them
        // on for the current page.
        if (fragment != curFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        Fragment oldFragment = fragments.get(position);
        // If a different fragment was recorded for this position, it is removed so that two
        // fragments never stay mapped to one slot.
        if (fragment != oldFragment) {
            fragments.put(position, fragment);
            if (oldFragment != null) {
                curTransaction.remove(oldFragment);
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Remove a stale fragment kept for this position and hide the given one
        Fragment oldFragment = fragments.get(position);
        if (oldFragment != object) {
            fragments.remove(position);
            if (oldFragment != null) {
                curTransaction.remove(oldFragment);
            }
        }
        curTransaction.hide((Fragment) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    /**
     * Example: view id 100 and item id 2 give "vk:android:switcher:100:2", so pages in different
     * containers never share a tag.
     */
    public static String makeFragmentTag(int viewId, int itemId) {
        return "vk:android:switcher:" + viewId + ":" + itemId;
    }
}
