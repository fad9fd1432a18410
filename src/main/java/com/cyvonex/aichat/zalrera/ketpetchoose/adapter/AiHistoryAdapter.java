/*
 * Pager adapter with two fixed pages: exam history at position 0 and everyday history at position
 * 1. Both fragments are created once in the constructor and returned by position.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvonex.aichat.zalrera.ketpetchoose.fragment.EveryDayHistoryFragment;
import com.cyvonex.aichat.zalrera.ketpetchoose.fragment.ExamHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class AiHistoryAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public AiHistoryAdapter(FragmentManager fm) {
        super(fm);

        fragments = new ArrayList<>();
        fragments.add(new ExamHistoryFragment());
        fragments.add(new EveryDayHistoryFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions at or beyond the list size return null.
        if (position < fragments.size()){
            return fragments.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        // The count is fixed at 2, the number of fragments added in the constructor.
        return 2;
    }
}
