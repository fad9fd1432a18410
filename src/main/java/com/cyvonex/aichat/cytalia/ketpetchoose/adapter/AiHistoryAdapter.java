/*
 * Pages the AI history screen between two fragments created once in the constructor: position 0
 * holds exam history and position 1 holds everyday history.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvonex.aichat.cytalia.ketpetchoose.fragment.EveryDayHistoryFragment;
import com.cyvonex.aichat.cytalia.ketpetchoose.fragment.ExamHistoryFragment;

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
        if (position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    /**
     * Fixed at 2 to match the two fragments added in the constructor; getItem returns null for any
     * position beyond the list.
     */
    @Override
    public int getCount() {
        return 2;
    }

}
