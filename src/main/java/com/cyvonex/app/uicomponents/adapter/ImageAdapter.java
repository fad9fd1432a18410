/*
 * Supplies a ViewPager with one ScaledImageLayoutView per URL, building each page when the pager
 * asks for it and removing it when the pager discards it. Every page gets the same click listener.
 * The page the pager reports as primary is kept in currentView, so callers can reach the visible
 * image through getCurrentView.
 */
package com.cyvonex.app.uicomponents.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.uicomponents.view.OnPagerClickListener;
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

    public List<String> imageUrls;
    public OnPagerClickListener clickListener;
    public ScaledImageLayoutView currentView;

    public ImageAdapter(List<String> data) {
        this.imageUrls = data;
    }

    public ImageAdapter(List<String> data, OnPagerClickListener listener) {
        this.imageUrls = data;
        this.clickListener = listener;
    }

    public View getCurrentView() {
        return this.currentView;
    }


    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing, so instantiateItem, which indexes the
        // list directly, is only reached when there is at least one URL.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The object returned by instantiateItem is the page view itself, so identity is the whole
        // test.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String url = imageUrls.get(position);

        ScaledImageLayoutView contentView = new ScaledImageLayoutView(container.getContext());

        container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentView.setImageUrl(url);
        contentView.setOnSingleClickListener(clickListener);
        return contentView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this as the visible page changes. The cast holds because instantiateItem
        // only returns ScaledImageLayoutView instances.
        currentView = (ScaledImageLayoutView) object;
    }
}
