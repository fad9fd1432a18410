/*
 * Supplies ViewPager pages for a looping image banner. setItems copies the model list, and
 * getCount reports a count many times the list size so the pager can be scrolled far in either
 * direction. instantiateItem maps each virtual position back onto a real item with a modulo before
 * inflating an image page. Clicks on a page go to the registered listener with the item and its
 * real index, and are tagged for the analytics SDK. Because getItemPosition returns POSITION_NONE,
 * each notifyDataSetChanged rebuilds the live pages.
 */
package com.cyvonex.app.study.controler.discovering.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

import app.datetime.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter {

    /**
     * Multiplier for the virtual page count; with three items the pager exposes 30000 positions.
     */
    public static final int COUNT = 10000;
    public static final int MIN_COUNT = 1;

    /**
     * Read by getCount and instantiateItem; setItems clears and refills it rather than swapping
     * the reference.
     */
    public List<BannerItemModel> itemList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    /**
     * Clearing before addAll means a null or empty list leaves the adapter with no items, and
     * notifyDataSetChanged makes the pager ask for the new count.
     */
    public void setItems(List<BannerItemModel> list) {
        itemList.clear();
        if (list != null && list.size() != 0) {
            itemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if(itemList == null) {
            return 0;
        }
        // A single item yields one page so it cannot be swiped; two or more items are multiplied,
        // e.g. 4 items give 40000 positions.
        if(itemList.size() == 1){
            return MIN_COUNT;
        }else{
            int currentCount = itemList.size() * COUNT;
            // A product that overflowed int to a negative value is clamped to zero.
            return currentCount <0? 0:currentCount;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Maps a virtual position to a real index: with 3 items, position 15001 gives 15001 % 3 =
        // 1.
        final int i = position % itemList.size();
        final BannerItemModel mainItem = itemList.get(i);
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.m_study_layout_item_banner,
                container, false);
        ImageView imgBanner = rootView.findViewById(R.id.img_banner);
        ImageLoader.loadImageWithOptions(container.getContext(), mainItem.imageUrl, imgBanner,
                    R.drawable.m_study_error_banner, R.drawable.m_study_error_banner);
        // The listener captures the real index i per page, so clicks report the item's place in
        // the list rather than the virtual pager position.
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mainItem, i);
                    // Tags the clicked view with a content label built from the item name before
                    // the auto-track call below records the click.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.putOpt("$element_content", "Banner-" + mainItem.name);
                    } catch (JSONException e) {
                    }
                    SensorsDataAPI.sharedInstance().setViewProperties(v, properties);
                }
                // Runs whether or not an item listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        container.addView(rootView);
        return rootView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager destroy and re-instantiate its pages after
        // notifyDataSetChanged, so they are rebuilt from the new list.
        return POSITION_NONE;
    }

    /**
     * Receives the clicked item and its index within the item list, not the virtual pager
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(BannerItemModel itemModel, int position);
    }
}
