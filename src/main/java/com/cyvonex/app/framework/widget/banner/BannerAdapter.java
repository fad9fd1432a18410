/*
 * Feeds banner pages to a ViewPager as an endless carousel. setBannerItems copies the items in,
 * and getCount reports the list size multiplied by COUNT. instantiateItem maps each virtual
 * position back to a real item with a modulo. Each page is a freshly inflated layout: Glide loads
 * its image, and a click sends the matching RequestInfo to the registered OnItemClickListener.
 * Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged rebuilds all
 * live pages and reloads their images.
 */
package com.cyvonex.app.framework.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.model2.RequestInfo;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Banner适配器
 */

public class BannerAdapter extends PagerAdapter {

    public static final int MIN_COUNT = 1;
    /**
     * Number of virtual pages per real item; with 3 items the pager sees 30000 pages.
     */
    public static final int COUNT     = 10000;


    public List<RequestInfo> bannerItems = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public BannerAdapter() {

    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next call. Null or empty input leaves the adapter empty, with getCount at
     * 0.
     */
    public void setBannerItems(List<RequestInfo> bannerItems) {
        this.bannerItems.clear();
        if (bannerItems == null || bannerItems.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.bannerItems.addAll(bannerItems);
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        if (bannerItems == null) {
            return 0;
        }
        if (bannerItems.size() == 1) {
            return MIN_COUNT;
        }
        // If the product wraps past Integer.MAX_VALUE into a negative value, no pages are reported
        // instead of a negative count.
        if (bannerItems.size() * COUNT < 0) {
            return 0;
        }
        return bannerItems.size() * COUNT;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 返回-2，可以在调用notifyDataSetChanged()方法的时候刷新数据
        return POSITION_NONE;
    }

    /**
     * Position is virtual, so the item index is position modulo list size: with 3 items, position
     * 10004 shows item 2.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取图片资源路径
        final RequestInfo info = bannerItems.get(position % bannerItems.size());
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout
                .lib_framework_layout_item_banner_homepage, null, false);
        ImageView view1 = view.findViewById(R.id.img_banner);
        Glide.with(container.getContext())
                .load(info.imageUrl)
                .centerCrop()
                .error(R.drawable.lib_framework_icon_default_banner)
                .placeholder(R.drawable.lib_framework_icon_default_banner)
                .dontAnimate()
                .into(view1);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(info);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        container.addView(view);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(RequestInfo info);

    }
}
