/*
 * Serves a fixed list of prebuilt page Views to a ViewPager. instantiateItem adds the page at an
 * index to the container and returns that same View as its key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package com.cyvonex.app.ppt.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PPTPagerAdapter extends PagerAdapter {
    public List<View> views;

    public PPTPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
