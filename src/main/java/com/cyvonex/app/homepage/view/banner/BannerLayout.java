/*
 * Builds a looping image banner from a BannerViewPager, a BannerAdapter and a row of indicator
 * dots. Every constructor inflates the layout and then wires the adapter, so the pager exists
 * before any items arrive. setBannerItemList drives the rest: it skips empty or unchanged lists,
 * copies the items, hands them to the adapter, rebuilds the dots, and sets the start page and
 * auto-scroll. Each page selection lights the matching dot and reports a tracking event. Clicks
 * travel from the adapter through this class to its own listener, and release stops the timer.
 */
package com.cyvonex.app.homepage.view.banner;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.sensor.tracker.EventTracker;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends LinearLayout {

    /**
     * Holds the application context taken in initViews; the dots are created with it and tracking
     * events report through it.
     */
    private Context mContext;

    private BannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private BannerViewPager bannerViewPager;
    private LinearLayout pointGroupLl;
    /**
     * Holds the last applied list and is used for change detection, dot count and the modulo in
     * onPageSelected.
     */
    private List<BannerItem> bannerItemList = new ArrayList<>();
    private static final int POINT_WIDTH = 6;
    private static final int POINT_HEIGHT = 6;
    private static final int POINT_INTERNAL = 8;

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

    private void init(Context context) {
        initViews(context);
        initViewPager();
    }
    private void initViews(Context context) {
        // The application context is used here so the inflated views and later dots do not hold
        // the caller's context.
        mContext = context.getApplicationContext();
        View view = LayoutInflater.from(mContext).inflate(com.cyvonex.app.homepage.R.layout.m_homepage_layout_banner, this);
        bannerViewPager = view.findViewById(com.cyvonex.app.homepage.R.id.banner_viewpager);
        pointGroupLl = view.findViewById(com.cyvonex.app.homepage.R.id.point_group);
        // Derived from the first value returned by ScreenUtils.getScreenSize. For 1080 it gives
        // 810, and the top margin below becomes 506 (810 × 0.625, truncated).
        int imgHeitht = (int) (ScreenUtils.getScreenSize(getContext())[0] * 0.375*2);
        // The cast requires the point group's parent in the inflated layout to be a
        // RelativeLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointGroupLl.getLayoutParams();
        layoutParams.topMargin = (int) (imgHeitht * 0.3125 * 2);
        pointGroupLl.setLayoutParams(layoutParams);
    }

    public void setBannerItemList(List<BannerItem> bannerItemList) {
        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }
        // 判断内容是否一致
        if(!checkItemIsDiff(bannerItemList, this.bannerItemList)){
            // When nothing differs, the pager keeps its position and timer instead of jumping back
            // to the middle.
            return;
        }
        this.bannerItemList.clear();
        this.bannerItemList.addAll(bannerItemList);
        bannerAdapter.setItems(this.bannerItemList);
        initPointGroup();
        controlScroll();
    }

    // 检查内容是否一致
    private boolean checkItemIsDiff(@NonNull List<BannerItem> bannerItemList1,@NonNull List<BannerItem> bannerItemList2) {
        int size = bannerItemList1.size();
        if (size != bannerItemList2.size()){
            return true;
        }
        for (int i = 0 ; i < size; i ++) {
            BannerItem bannerItem1 = bannerItemList1.get(i);
            BannerItem bannerItem2 = bannerItemList2.get(i);
            if (!TextUtils.equals(bannerItem1.imageUrl,bannerItem2.imageUrl)){
                return true;
            }
            if (!TextUtils.equals(bannerItem1.message,bannerItem2.message)){
                return true;
            }
            if (bannerItem1.type != bannerItem2.type){
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after initViews, because it reads bannerViewPager; the adapter starts empty until
     * setBannerItemList fills it.
     */
    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem item) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initPointGroup() {
        if (bannerItemList==null || bannerItemList.size()==0){
            return;
        }
        //将之前的点都清除
        pointGroupLl.removeAllViews();
        // A single banner gets no dots; the check below then returns, so only lists of two or more
        // build dots.
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(GONE);
        }else {
            pointGroupLl.setVisibility(VISIBLE);
        }
        if (pointGroupLl.getVisibility() == GONE) {
            return;
        }
        // Builds one 6dp-square dot per item with an 8dp gap to its right. The selected look is
        // applied later by onPageSelected.
        for (int i = 0; i < bannerItemList.size(); i++) {
            View view = new View(mContext);
            view.setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mContext, POINT_WIDTH), DensityUtils.dpToPx(mContext, POINT_HEIGHT));
            params.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
            view.setLayoutParams(params);
            pointGroupLl.addView(view);
        }
    }

    private void controlScroll() {
        if (bannerItemList.size() <= 1) {
            bannerViewPager.setCurrentItem(0, false);
        } else {
            // Starts in the middle of the virtual range: with 3 items that is page 15000. 15000 %
            // 3 is 0, so the first banner shows with room to swipe either way.
            int position = bannerItemList.size() * BannerAdapter.COUNT / 2;
            bannerViewPager.setCurrentItem(position, false);
        }
        // Swiping and the 5-second timer are enabled only when there is something to rotate
        // through.
        if (bannerItemList.size() > 1) {
            bannerViewPager.setScroll(true);
            bannerViewPager.startAutoScroll();
        } else {
            bannerViewPager.setScroll(false);
            bannerViewPager.stopAutoScroll();
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //获得相应的点
            int point = position % bannerItemList.size();
            int size = pointGroupLl.getChildCount();
            for (int i = 0; i < size; i++) {
                if (i == point) {
                    pointGroupLl.getChildAt(i).setBackgroundResource(R.drawable.lib_framework_banner_point_selected_shape);
                } else {
                    pointGroupLl.getChildAt(i).setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);
                }
            }

            BannerItem bannerItem = bannerItemList.get(point);
            //上报banner
            EventTracker.instance.newEvent("")
                    .put("event_content", bannerItem.eventContent)
                    .put("content_id", bannerItem.contentId)
                    .put("content", bannerItem.imageUrl)
                    .put("message", bannerItem.message)
                    .put("content_title", bannerItem.contentTitle)
                    .build()
                    .track(mContext);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Stops the pending auto-advance; setBannerItemList with new content starts it again.
     */
    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
