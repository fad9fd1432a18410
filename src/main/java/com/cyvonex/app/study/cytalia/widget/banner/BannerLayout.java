/*
 * Wraps a BannerViewPager and a row of indicator dots into a banner that is 2.5 times as wide as
 * it is tall, fed through setBannerItemList. A new list is compared with the current one by image
 * URL and link. If it differs, it is copied, handed to the BannerAdapter, gets one dot per item,
 * and is positioned and auto-scrolled by controlScroll. Page changes move the wide selected dot
 * and send exposure events to two trackers. An empty or null list stops scrolling and hides the
 * whole view. Taps on a page are relayed from the adapter to the listener set on this layout.
 */
package com.cyvonex.app.study.cytalia.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.BannerItem;

import displayutil.ScreenUtils;

import tracking2.PageTriggerEvent;

import app.tracking3.ParentTracking;

import uikit.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends LinearLayout {

    // 底部图标的高度
    private static final int DEFAULT_POINT_HEIGHT = 5;
    private static final int DEFAULT_POINT_WIDTH = 5;
    private static final int SELECTED_POINT_WIDTH = 12;
    private static final int SELECTED_POINT_HEIGHT = 5;
    private static final int POINT_INTERNAL = 6;
    /**
     * Local copy of the displayed items; page positions, dots and exposure events are all resolved
     * against it, so it must match what the adapter holds.
     */
    private final List<BannerItem> bannerItemList = new ArrayList<>();
    private Context mContext;
    private BannerViewPager bannerViewPager;
    private LinearLayout.LayoutParams mDefaultPointLp;
    private LinearLayout.LayoutParams mSelectedPointLp;
    private LinearLayout pointGroupLl;
    private BannerAdapter bannerAdapter;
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
     * initViews must run first because it assigns bannerViewPager, which initViewPager uses.
     * mOnPageChangeListener is a field initializer, so it is already set when the constructor body
     * reaches this point.
     */
    private void init(Context context) {
        initViews(context);
        initViewPager();
    }

    private void initPointGroup() {
        // Returns before clearing, so an empty list leaves the dots of the previous list
        // untouched.
        if (null == bannerItemList || bannerItemList.isEmpty()) {
            return;
        }
        pointGroupLl.removeAllViews();
        // A single item gets no dots at all. onPageSelected then finds zero children and only
        // sends the exposure event.
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(GONE);
        } else {
            pointGroupLl.setVisibility(VISIBLE);
        }
        if (pointGroupLl.getVisibility() == GONE) {
            return;
        }
        for (int i = 0; i < bannerItemList.size(); i++) {
            View pointView = new View(mContext);
            pointView.setBackgroundResource(R.drawable.m_study_center_banner_dot_bg);
            // Every dot starts with the shared default params; onPageSelected later swaps the wide
            // params onto the current dot.
            pointView.setLayoutParams(getDefaultPointLp());
            pointGroupLl.addView(pointView);
        }
    }

    private void initViews(Context context) {
        // The application context is kept for later use by the dot views, the dp conversions and
        // the tracking calls.
        mContext = context.getApplicationContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.m_study_layout_study_center_banner, this);
        bannerViewPager = (BannerViewPager) view.findViewById(R.id.viewpager);

        //banner设置成宽高比为 2.5 ：1
        int bannerWidth = ScreenUtils.getScreenSize(getContext())[0] - DensityUtils.dp2px(mContext, 16) * 2;
        int bannerHeight = (int) (bannerWidth / 2.5);
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        layoutParams.height = bannerHeight;
        bannerViewPager.setLayoutParams(layoutParams);

        pointGroupLl = (LinearLayout) view.findViewById(R.id.pointGroup);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointGroupLl.getLayoutParams();
        // Puts the dot row's top 12dp above the computed banner height (393 - 36 = 357px in the
        // example above), so the dots overlay the lower part of the pager.
        params.topMargin = bannerHeight - DensityUtils.dp2px(mContext, 12);
        pointGroupLl.setLayoutParams(params);

    }

    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        // The layout's listener is read at tap time, so setOnItemClickListener can be called
        // before or after the adapter is created.
        bannerAdapter.setOnItemClickListener((item, i) -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(item, i);
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    public void setBannerItemList(List<BannerItem> bannerItemList) {
        if (null != bannerItemList && !bannerItemList.isEmpty()) {
            // While exactly one item is held, an exposure event for it is sent on every non-empty
            // update, even when the new list turns out identical and the method returns below.
            if (this.bannerItemList.size() == 1) {
                bannerViewSensor(this.bannerItemList.get(0), 0);
            }
            // An identical list returns early and leaves visibility, the adapter, the dots and the
            // scroll position untouched.
            if (!checkItemIsDiff(bannerItemList, this.bannerItemList)) {
                return;
            }
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            this.bannerItemList.clear();
            this.bannerItemList.addAll(bannerItemList);
            // Order matters: the adapter needs the items before the dots are rebuilt and before
            // controlScroll moves to a page index based on the new size.
            bannerAdapter.setItems(this.bannerItemList);
            initPointGroup();
            controlScroll();
        } else {
            // A null or empty list stops the auto-scroll timer, forgets the items and hides the
            // whole banner until a non-empty list arrives.
            release();
            this.bannerItemList.clear();
            setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(BannerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 控制自动轮播
     */
    private void controlScroll() {
        // One item sits at position 0, the only page. With 3 items the pager jumps to 15000, the
        // middle of 30000 pages. Since 15000 % 3 = 0, the first item is shown, and there is room
        // to swipe left for a long time.
        if (bannerItemList.size() <= 1) {
            /*说明只有一个item，所以应该不自动滚,显示第一个*/
            bannerViewPager.setCurrentItem(0, false);
        } else {
            /*默认让他在中间位置开始滚动*/
            int index = bannerItemList.size() * 5000;
            bannerViewPager.setCurrentItem(index, false);
        }

        // Auto-scroll runs only with two or more items; otherwise any pending scroll message is
        // removed.
        if (bannerItemList.size() > 1) {
            //开始轮播
            bannerViewPager.setScroll();
            bannerViewPager.startAutoScroll();
        } else {
            //停止滚动
            bannerViewPager.setScroll();
            bannerViewPager.stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (null != bannerViewPager) {
            bannerViewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (null != bannerViewPager) {
            bannerViewPager.stopAutoScroll();
        }
    }

    private void bannerViewSensor(BannerItem existItem, int currentPosition) {
        // Sends one event named adv_h5_expo built from the item's fields, then a second
        // banner-view event carrying the item id and its real index.
        if (existItem == null) {
            return;
        }
        PageTriggerEvent.Builder
                .create("adv_h5_expo")
                .put("event_content", existItem.code)//栏目编号
                .put("content_id", existItem.id)//	广告资源编号
                .put("content", existItem.imageUrl)//广告图片地址
                .put("message", existItem.link)//	广告链接地址
                .put("content_title", existItem.matchUgId)//	广告标题
                .put("tTraceId", existItem.tTraceId)
                .build()
                .track(mContext);
        ParentTracking.trackMainBannerView(
                getContext(),
                existItem.id,
                currentPosition
        );
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Guards the modulo below against division by zero after the list has been cleared.
            if (bannerItemList.isEmpty()) {
                return;
            }
            // Converts the virtual position to the real index, e.g. 15001 with 3 items gives 1.
            // The dot at that index becomes selected and 12dp wide, and all other dots return to
            // 5dp.
            int current = position % bannerItemList.size();
            int count = pointGroupLl.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == current) {
                    View pointView = pointGroupLl.getChildAt(i);
                    pointView.setSelected(true);
                    pointView.setLayoutParams(getSelectedPointLp());
                } else {
                    View pointView = pointGroupLl.getChildAt(i);
                    pointView.setLayoutParams(getDefaultPointLp());
                    pointView.setSelected(false);
                }
            }

            BannerItem existItem = bannerItemList.get(current);
            bannerViewSensor(existItem, current);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Lists count as different when their sizes differ or when any pair at the same index differs
     * in imageUrl or link. Other fields such as id or tTraceId are not compared, and
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean checkItemIsDiff(@NonNull List<BannerItem> bList, @NonNull List<BannerItem> aList) {
        int bSize = bList.size();
        if (bSize != aList.size()) {
            return true;
        }
        for (int i = 0; i < bSize; i++) {
            BannerItem bItem = bList.get(i);
            BannerItem aItem = aList.get(i);
            if (!TextUtils.equals(bItem.imageUrl, aItem.imageUrl)) {
                return true;
            }
            if (!TextUtils.equals(bItem.link, aItem.link)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created once and then shared by every unselected dot: 5dp by 5dp with a 6dp gap on the
     * right.
     */
    private LinearLayout.LayoutParams getDefaultPointLp() {
        if (null == mDefaultPointLp) {
            mDefaultPointLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, DEFAULT_POINT_WIDTH), DensityUtils.dp2px(mContext, DEFAULT_POINT_HEIGHT));
            mDefaultPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mDefaultPointLp;
    }

    /**
     * Shared by the selected dot: 12dp wide, 5dp tall, with the same 6dp right gap, so the row
     * only grows by the extra width.
     */
    private LinearLayout.LayoutParams getSelectedPointLp() {
        if (null == mSelectedPointLp) {
            mSelectedPointLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, SELECTED_POINT_WIDTH), DensityUtils.dp2px(mContext, SELECTED_POINT_HEIGHT));
            mSelectedPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mSelectedPointLp;
    }

}
