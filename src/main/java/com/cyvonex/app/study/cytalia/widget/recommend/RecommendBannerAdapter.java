/*
 * Pages through left ads in a ViewPager, repeating the list many times so it seems to scroll
 * endlessly, and maps each page back to its ad by modulo. setAds copies the ads and forces every
 * page to rebuild. A tap on a page's image goes to the click listener with the ad's index in the
 * list.
 */
package com.cyvonex.app.study.cytalia.widget.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

import app.datetime.ImageLoader;

public class RecommendBannerAdapter extends PagerAdapter {

    /**
     * Page multiplier for lists of two or more ads.
     */
    public static final int COUNT = 10000;
    public static final int MIN_COUNT = 1;

    public interface OnItemClickListener {
        void onItemClick(TabInfo.LeftAd leftAd, int position);
    }

    public OnItemClickListener itemClickListener;
    public List<TabInfo.LeftAd> ads = new ArrayList<>();

    public void setAds(List<TabInfo.LeftAd> ads) {
        this.ads.clear();
        // A null or empty input leaves the banner with no pages.
        if (ads != null && ads.size() != 0) this.ads.addAll(ads);
        notifyDataSetChanged();
    }

    // A single ad is shown once; otherwise the count is multiplied for endless scrolling
    @Override
    public int getCount() {
        // With 3 ads this reports 30000 pages. An empty list gives 0, and a negative product from
        // int overflow is also reported as 0.
        if (ads == null)
            return 0;
        else if (ads.size() == MIN_COUNT) {
            return MIN_COUNT;
        } else {
            int count = ads.size() * COUNT;
            return count < 0 ? 0 : count;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Relies on ads being non-empty, which holds while getCount reports any pages. For
        // example, with 3 ads, page 25001 shows ad 2.
        int realPosition = position % ads.size();
        final TabInfo.LeftAd leftAd = ads.get(realPosition);
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.m_study_layout_study_center_item_recommend_banner, container, false);
        ImageView imgBanner = view.findViewById(R.id.img_banner);
        ImageLoader.loadImageWithOptions(container.getContext(), leftAd.image, imgBanner, R.drawable.m_study_error_banner, R.drawable.m_study_error_banner);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Passes the index within ads, not the pager position.
                    itemClickListener.onItemClick(leftAd, realPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, so setAds also
        // refreshes pages already on screen.
        return POSITION_NONE;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
