/*
 * Composes a looping image banner: a BannerViewPager sized to a 2.5:1 ratio of the screen width
 * minus margins, plus a row of indicator dots. setBannerItemList is the entry point. It skips
 * unchanged lists, copies the items into a BannerAdapter, rebuilds one dot per item and jumps to a
 * middle virtual position before starting auto scroll. A null or empty list stops scrolling and
 * hides the view. The page-change listener maps each selected virtual position to a real index to
 * highlight its dot and report an exposure event, and item clicks pass through the adapter to the
 * listener set here.
 */
package com.cyvonex.app.study.controler.discovering.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.study.R;

import tracking2.PageTriggerEvent;

import app.tracking3.ParentTracking;

import ui.DensityUtils;

import device.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends LinearLayout {
    /**
     * Dot sizes and gap are in dp and are converted to pixels in the lazily built layout params;
     * the selected dot is wider (12 against 5) with the same height.
     */
    private static final int DEFAULT_POINT_HEIGHT = 5;
    private static final int DEFAULT_POINT_WIDTH = 5;
    private static final int POINT_INTERNAL = 6;
    private static final int SELECTED_POINT_WIDTH = 12;
    private static final int SELECTED_POINT_HEIGHT = 5;

    /**
     * Holds the indicator dots; after initPointGroup its children match bannerItemList indexes one
     * to one.
     */
    private LinearLayout pointGroupLl;
    private LinearLayout.LayoutParams mDefaultPointLp;
    private LinearLayout.LayoutParams mSelectedPointLp;
    /**
     * Application context taken in initViews; used for inflation, dp conversion, the dot views and
     * tracking.
     */
    private Context mContext;
    private BannerViewPager bannerViewPager;

    /**
     * This layout's copy of the items, used for change detection, dot count and exposure tracking;
     * the adapter keeps its own copy.
     */
    private List<BannerItemModel> bannerItemList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * Outer click listener; the adapter's listener set in initViewPager forwards to it, so it can
     * be set or replaced at any time after construction.
     */
    private BannerAdapter.OnItemClickListener onItemClickListener;

    public BannerLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initViews must run first because initViewPager uses the bannerViewPager it finds.
     */
    private void init(Context context) {
        initViews(context);
        initViewPager();
    }

    private void initViews(Context context) {
        mContext = context.getApplicationContext();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_banner, this);
        bannerViewPager = rootView.findViewById(R.id.viewpager);
        pointGroupLl = rootView.findViewById(R.id.pointGroup);
        // Usable width is the screen width minus 16dp on each side; e.g. a 1080px screen at
        // density 3 gives 1080 - 96 = 984px, and a height of 984 / 2.5 = 393px after truncation.
        int screenWidth = ScreenUtils2.getScreenSize(getContext())[0] - DensityUtils.dp2px(mContext, 16) * 2;
        int height = (int)(screenWidth / 2.5);
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        layoutParams.height = height;
        bannerViewPager.setLayoutParams(layoutParams);
    }

    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        // Wraps onItemClickListener instead of passing it directly, so a listener set later is
        // still picked up.
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItemModel itemModel, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemModel, position);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Only onPageSelected does work; it runs for page changes from both auto scroll and swipes.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Guards the modulo below against division by zero when no items are set.
            if (bannerItemList.isEmpty()) {
                return;
            }
            // Uses the same modulo as the adapter, so the dot index and the tracked item match the
            // page shown.
            int targetPosition = position % bannerItemList.size();
            int pointChildCount = pointGroupLl.getChildCount();
            // Relies on the dot count equalling the item count; with one item the dot group is
            // empty and the loop does nothing.
            for (int i = 0; i < pointChildCount; i++) {
                if (i == targetPosition) {
                    View view = pointGroupLl.getChildAt(i);
                    view.setSelected(true);
                    // Both dot states reuse the two cached LayoutParams objects across all dots.
                    view.setLayoutParams(getSelectedPointLp());
                } else {
                    View view = pointGroupLl.getChildAt(i);
                    view.setLayoutParams(getDefaultPointLp());
                    view.setSelected(false);
                }
            }

            BannerItemModel bannerItemModel = bannerItemList.get(targetPosition);
            // Reports an exposure for the item now shown; it fires on each page selection, so the
            // same item is reported again on every loop round.
            PageTriggerEvent.Builder.create("adv_h5_expo")
                    .put("event_content", bannerItemModel.code)
                    .put("content_id", bannerItemModel.id)
                    .put("content", bannerItemModel.imageUrl)
                    .put("message", bannerItemModel.link)
                    .put("content_title", bannerItemModel.matchUgId)
                    .put("tTraceId", bannerItemModel.tTraceId)
                    .build().track(mContext);
            // Passes the virtual position, not the real index, to this tracker.
            ParentTracking.trackMainBannerView(getContext(), bannerItemModel.id, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Built once on first use and shared by all unselected dots; the 6dp right margin spaces them.
     */
    private LinearLayout.LayoutParams getDefaultPointLp() {
        if (mDefaultPointLp == null) {
            mDefaultPointLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(
                    mContext, DEFAULT_POINT_WIDTH),
                    DensityUtils.dp2px(mContext, DEFAULT_POINT_HEIGHT));
            mDefaultPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mDefaultPointLp;
    }

    /**
     * Same lazy caching as getDefaultPointLp, for the single highlighted dot.
     */
    private LinearLayout.LayoutParams getSelectedPointLp() {
        if (mSelectedPointLp == null) {
            mSelectedPointLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(
                    mContext, SELECTED_POINT_WIDTH),
                    DensityUtils.dp2px(mContext, SELECTED_POINT_HEIGHT));
            mSelectedPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mSelectedPointLp;
    }

    public void setBannerItemList(List<BannerItemModel> list) {
        if (list != null && list.size() != 0) {
            // checkItemIsDiff compares only imageUrl and link, in order, so a list that differs
            // only in other fields is ignored and the old models stay in use.
            if (!checkItemIsDiff(list, bannerItemList)) {
                return;
            }
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            bannerItemList.clear();
            bannerItemList.addAll(list);
            // Passes this layout's own list; the adapter clears its list and copies these
            // elements.
            bannerAdapter.setItems(bannerItemList);
            // Dots are rebuilt before controlScroll, since jumping to the start position may
            // trigger onPageSelected, which indexes the dot children.
            initPointGroup();
            controlScroll();

        } else {
            // Null or empty input stops the auto-scroll timer and hides the whole banner; the
            // adapter keeps its previous items.
            release();
            bannerItemList.clear();
            setVisibility(GONE);
        }
    }

    public void setOnItemClickListener(BannerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 初始化指示栏
     */
    private void initPointGroup() {
        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }
        pointGroupLl.removeAllViews();
        // A single item gets no dots: the group is hidden and left empty.
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(View.GONE);
        } else {
            pointGroupLl.setVisibility(View.VISIBLE);
        }
        if (pointGroupLl.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < bannerItemList.size(); i++) {
            View view = new View(mContext);
            view.setBackgroundResource(R.drawable.m_study_banner_bg);
            view.setLayoutParams(getDefaultPointLp());
            pointGroupLl.addView(view);
        }
    }

    /**
     * For several items the start position is the middle of the virtual range so the user can
     * swipe both ways; e.g. 4 items give 4 * 5000 = 20000, which is 0 mod 4, so the first item is
     * shown.
     */
    private void controlScroll() {
        int currentItem = 0;
        if (bannerItemList.size() <= 1) {
            currentItem = 0;
            bannerViewPager.setCurrentItem(currentItem, false);
        } else {
            currentItem = bannerItemList.size() * (BannerAdapter.COUNT / 2);
            bannerViewPager.setCurrentItem(currentItem, false);
        }
        // Touch handling and the 5-second timer are enabled only with more than one item.
        if (bannerItemList.size() > 1) {
            bannerViewPager.setScroll(true);
            bannerViewPager.startAutoScroll();
        } else {
            bannerViewPager.setScroll(false);
            bannerViewPager.stopAutoScroll();
        }
    }

    /**
     * Only cancels the pending auto-scroll message; items and views are left as they are.
     */
    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    /**
     * Returns true when the lists differ in size or in imageUrl or link at any index;
     * TextUtils.equals treats two nulls as equal. Both lists must be non-null.
     */
    private boolean checkItemIsDiff(@NonNull List<BannerItemModel> newItemList, @NonNull List<BannerItemModel> oldItemList) {
        int len = newItemList.size();
        if (len != oldItemList.size()) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            BannerItemModel newItemModel = newItemList.get(i);
            BannerItemModel oldItemModel = oldItemList.get(i);
            if (!TextUtils.equals(newItemModel.imageUrl, oldItemModel.imageUrl)) {
                return true;
            }
            if (!TextUtils.equals(newItemModel.link, oldItemModel.link)) {
                return true;
            }
        }
        return false;
    }
}
