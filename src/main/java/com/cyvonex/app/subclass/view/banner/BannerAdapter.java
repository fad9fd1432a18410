/*
 * Supplies banner pages to a ViewPager from a list of recommended-course entries. getCount reports
 * the list size times 10000, so the pager can be swiped in either direction almost endlessly while
 * each page index wraps back onto the real list. instantiateItem inflates a page, loads the
 * entry's banner image, forwards image clicks with the real index, and tags the image with
 * analytics properties. setItems replaces the list and makes every existing page rebuild.
 */
package com.cyvonex.app.subclass.view.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.d_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter {

    /**
     * Multiplier for the virtual page count; with 3 entries getCount returns 30000.
     */
    public static final int COUNT = 10000;
    public static final int MIN_COUNT = 1;
    public OnItemClickListener itemClickListener;
    public List<TabCardInfo.RecommendCourse.EntryList> items = new ArrayList<>();

    /**
     * Copies into the adapter's own list, so a null or empty argument leaves it empty and getCount
     * returns 0.
     */
    public void setItems(List<TabCardInfo.RecommendCourse.EntryList> items) {
        this.items.clear();
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // A single entry gets exactly one page, so there is nothing to swipe to.
        if (items.size() == MIN_COUNT) {
            return MIN_COUNT;
        }
        int count = items.size() * COUNT;
        // Guards against int overflow when size times COUNT wraps negative.
        return count < 0 ? 0 : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so new data replaces cached views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int p) {
        // Maps the virtual index back to the list; with 3 entries, page 15001 shows index 1.
        int position = p % items.size();
        TabCardInfo.RecommendCourse.EntryList entry = items.get(position);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.m_sub_layout_item_banner, null, false);
        ImageView img = (ImageView) view.findViewById(R.id.img_banner);
        d_2.D(container.getContext()).load(entry.bannerImgUrl).c()
                .n0(R.drawable.m_sub_icon_error_banner)
                .o(R.drawable.m_sub_icon_error_banner)
                .j()
                .Z0(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Passes the wrapped real index, not the pager position.
                    itemClickListener.onItemClick(entry, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        JSONObject properties = new JSONObject();
        try {
            properties.putOpt("$element_content", "运营位-" + entry.title);
        } catch (JSONException e) {
            // ignored
        }
        SensorsDataAPI.sharedInstance().setViewProperties(img, properties);
        container.addView(view);
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(TabCardInfo.RecommendCourse.EntryList item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
