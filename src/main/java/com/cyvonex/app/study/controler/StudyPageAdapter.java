/*
 * Supplies the two pages of the study screen to a ViewPager: discovery at position 0 and study at
 * position 1.
 */
package com.cyvonex.app.study.controler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvonex.app.study.controler.discovering.DiscoveringFragment;
import com.cyvonex.app.study.controler.studing.StudingFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyPageAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    /**
     * Both fragments are created once here, and every getItem call returns these same instances.
     */
    public StudyPageAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(new DiscoveringFragment());
        fragments.add(new StudingFragment());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list return null.
        if(position < fragments.size()){
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
