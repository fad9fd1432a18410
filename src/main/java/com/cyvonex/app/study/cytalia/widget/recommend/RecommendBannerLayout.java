/*
 * Shows a paging ad banner with a row of dot indicators beneath it, fed by a list of
 * TabInfo.LeftAd items. The constructors inflate the views and wire the adapter once.
 * setBannerItemList then copies the list, hands it to the adapter, rebuilds one dot per ad and
 * positions the pager. The page listener maps each pager position back to an ad with a modulo,
 * widens the matching dot and logs an exposure for that ad. Auto-scroll and swiping are on only
 * when more than one ad is present, and release stops the timer.
 */
package com.cyvonex.app.study.cytalia.widget.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.TabInfo;

import ixtarix.HomeEventLogger;
import ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendBannerLayout extends LinearLayout {

    /**
     * Dot sizes and the gap after each dot are in dp and become pixels through DensityUtils when
     * the params are first built; the selected dot is a 12x5 bar and the others are 5x5.
     */
    private static final int SELECTED_POINT_WIDTH = 12;

    private static final int SELECTED_POINT_HEIGHT = 5;

    private static final int DEFAULT_POINT_WIDTH = 5;

    private static final int DEFAULT_POINT_HEIGHT = 5;

    private static final int POINT_INTERNAL = 6;

    private Context mContext;

    private RecommendBannerViewPager bannerViewPager;

    private LinearLayout pointGroupLl;

    /**
     * The adapter is given this list and the page listener indexes into it, so it is refilled in
     * place with clear and addAll rather than reassigned.
     */
    private List<TabInfo.LeftAd> bannerItemList = new ArrayList<>();

    private RecommendBannerAdapter bannerAdapter;

    private RecommendBannerAdapter.OnItemClickListener onItemClickListener;

    private LinearLayout.LayoutParams mDefaultPointLp;

    private LinearLayout.LayoutParams mSelectedPointLp;

    public RecommendBannerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecommendBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns true when the sizes differ or when any pair at the same index differs in image or
     * url; no other LeftAd field is compared, so a list that changes only tracking data counts as
     * unchanged.
     */
    private boolean checkItemIsDiff(@NonNull List<TabInfo.LeftAd> oldList, @NonNull List<TabInfo.LeftAd> newList) {
        int size = oldList.size();
        if (size != newList.size()) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            TabInfo.LeftAd leftAdOld = oldList.get(i);
            TabInfo.LeftAd leftAdNew = newList.get(i);

            if (!TextUtils.equals(leftAdOld.image, leftAdNew.image)) {
                return true;
            }
            if (!TextUtils.equals(leftAdOld.url, leftAdNew.url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callers pass a non-empty list. A single ad stays on page 0 and has its exposure logged
     * directly here.
     */
    private void controlScroll() {
        if (bannerItemList.size() <= 1) {
            bannerViewPager.setCurrentItem(0, false);
            TabInfo.LeftAd ad = bannerItemList.get(0);
            HomeEventLogger.trackAdvertisementExpose(ad.buryPoint, ad.traceId);
        } else {
            // Several ads start at page 5000 times the count, which the modulo in onPageSelected
            // maps to the first ad; with 3 ads that is page 15000, so there are earlier pages to
            // swipe back into.
            bannerViewPager.setCurrentItem(5000 * bannerItemList.size(), false);
        }

        if (bannerItemList.size() > 1) {
            bannerViewPager.setScroll(true);
            bannerViewPager.startAutoScroll();
        } else {
            bannerViewPager.setScroll(false);
            bannerViewPager.stopAutoScroll();
        }
    }

    private LinearLayout.LayoutParams getDefaultPointLp() {
        if (mDefaultPointLp == null) {
            mDefaultPointLp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, DEFAULT_POINT_WIDTH), DensityUtils.dpToPx(mContext, DEFAULT_POINT_HEIGHT));
            mDefaultPointLp.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
        }
        return mDefaultPointLp;
    }

    private LinearLayout.LayoutParams getSelectedPointLp() {
        if (mSelectedPointLp == null) {
            mSelectedPointLp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, SELECTED_POINT_WIDTH), DensityUtils.dpToPx(mContext, SELECTED_POINT_HEIGHT));
            mSelectedPointLp.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
        }
        return mSelectedPointLp;
    }

    private void init(Context context) {
        initViews(context);
        initViewPager();
    }

    /**
     * Adds one dot per ad, all at the default size; the selected state and wider size come only
     * from onPageSelected. With a single ad the dot row is hidden and no dots are added.
     */
    private void initPointGroup() {
        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }
        pointGroupLl.removeAllViews();
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(GONE);
        } else {
            pointGroupLl.setVisibility(VISIBLE);
        }
        if (pointGroupLl.getVisibility() == GONE) {
            return;
        }
        for (int i = 0; i < bannerItemList.size(); i++) {
            View point = new View(mContext);
            point.setBackgroundResource(R.drawable.m_study_center_banner_dot_bg);
            point.setLayoutParams(getDefaultPointLp());
            pointGroupLl.addView(point);
        }
    }

    private void initViews(Context context) {
        // The application context is used both to inflate and, through mContext, to build dots and
        // convert dp.
        mContext = context.getApplicationContext();
        View layout = LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_study_center_recommend_banner, this);
        bannerViewPager = layout.findViewById(R.id.viewpager);
        pointGroupLl = layout.findViewById(R.id.pointGroup);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions run far past the list size, so the ad index is the position modulo
            // the count, e.g. page 15001 with 3 ads gives index 1.
            int index = position % bannerItemList.size();
            int count = pointGroupLl.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == index) {
                    View pointView = pointGroupLl.getChildAt(i);
                    pointView.setSelected(true);
                    pointView.setLayoutParams(getSelectedPointLp());
                } else {
                    View pointView = pointGroupLl.getChildAt(i);
                    pointView.setLayoutParams(getDefaultPointLp());
                    pointView.setSelected(false);
                }
            }
            //===========增加广告埋点曝光埋点=================
            TabInfo.LeftAd ad = bannerItemList.get(index);
            HomeEventLogger.trackAdvertisementExpose(ad.buryPoint, ad.traceId);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void initViewPager() {
        bannerAdapter = new RecommendBannerAdapter();
        // Forwards to whatever listener is set when the click happens, so setOnItemClickListener
        // may be called before or after this runs.
        bannerAdapter.setOnItemClickListener(new RecommendBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TabInfo.LeftAd ad, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(ad, position);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);

    }

    public void release(){
        bannerViewPager.stopAutoScroll();
    }

    /**
     * A null or empty list stops auto-scroll, clears the stored ads and hides the layout. A list
     * with the same size and the same image and url at each index returns early, so repeated calls
     * with the same data keep the pager position and log no new exposure.
     */
    public void setBannerItemList(List<TabInfo.LeftAd> bannerItemList) {
        if (bannerItemList == null || bannerItemList.size() == 0) {
            release();
            this.bannerItemList.clear();
            setVisibility(View.GONE);
            return;
        }
        if (!checkItemIsDiff(bannerItemList, this.bannerItemList)) {
            return;
        }
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        this.bannerItemList.clear();
        this.bannerItemList.addAll(bannerItemList);
        bannerAdapter.setAds(this.bannerItemList);
        initPointGroup();
        controlScroll();
    }

    public void setOnItemClickListener(RecommendBannerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
