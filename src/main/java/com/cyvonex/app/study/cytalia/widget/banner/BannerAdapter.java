/*
 * Shows a banner as a ViewPager whose page count is effectively endless, so it can be swiped in
 * both directions, and maps each page back to a real BannerItem by taking its index modulo the
 * list size. setItems replaces the list, and the pager then rebuilds its pages. instantiateItem
 * inflates a page, loads the item's image with an error drawable, and sends taps through
 * dispatchItemClick to the registered listener and the SensorsData click tracker.
 */
package com.cyvonex.app.study.cytalia.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.BannerItem;

import app.datetime.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    /**
     * Multiplier for the real item count; BannerLayout starts paging at size * 5000, the middle of
     * this range.
     */
    public static final int COUNT = 10000;
    public static final int MIN_COUNT = 1;
    public final List<BannerItem> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public void setItems(List<BannerItem> items) {
        this.items.clear();
        if (null != items && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One item gives exactly one page, so it cannot be swiped; otherwise 2 items give 20000
        // pages. An empty list gives 0, and Math.max turns an overflowed negative product into 0.
        if (items.size() == MIN_COUNT) {
            return MIN_COUNT;
        }
        return Math.max(items.size() * COUNT, 0);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position to a real index: position 20003 with 2 items gives index 1.
        // The listener receives this index, not the position.
        int i = position % items.size();
        final BannerItem item = items.get(i);
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_layout_study_center_item_banner, container, false);
        ImageView ivContent = view.findViewById(R.id.img_banner);
        ImageLoader.loadImageWithOptions(container.getContext(), item.imageUrl, ivContent, R.drawable.m_study_error_banner, R.drawable.m_study_error_banner);
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(item, i, v);
            }
        });
        container.addView(view);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
        // all pages, so new images appear after setItems.
        return POSITION_NONE;
    }

    @SensorsDataInstrumented
    private void dispatchItemClick(BannerItem item, int index, View view) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(item, index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface OnItemClickListener {
        /**
         * @param item  the clicked item
         * @param i     the original position
         */
        void onItemClick(BannerItem item, int i);
    }
}
