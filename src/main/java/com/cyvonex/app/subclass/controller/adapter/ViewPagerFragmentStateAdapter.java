/*
 * Serves a caller-owned list of Fragment pages to a ViewPager, with FragmentStatePagerAdapter
 * saving and destroying pages as they leave range.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerFragmentStateAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    public ViewPagerFragmentStateAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return (fragments == null || fragments.isEmpty()) ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@Nullable Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so changes to
        // the shared list show up.
        return POSITION_NONE;
    }
}
