/*
 * Pages the prebuilt fragments in list order; each page uses the fragment instance created for its
 * index.
 */
package com.cyvonex.app.module_materials.category;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MaterialViewPagerAdapter extends FragmentPagerAdapter {


    public List<Fragment> fragments;

    public MaterialViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An index past the end of the list returns null instead of throwing.
        return position < fragments.size() ? fragments.get(position) : null;
    }
}
