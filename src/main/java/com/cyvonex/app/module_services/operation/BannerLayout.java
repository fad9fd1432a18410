/*
 * Shows operation banners in a BannerViewPager with a row of indicator points below it.
 * setBannerItemList is the entry point. It copies the list into the adapter, returns to page 0 and
 * rebuilds the points. An empty list hides the whole view instead. Page changes resize the points
 * so the current one is wider, and a banner click with a non-empty pictureAction navigates through
 * RouterManager and reports ServiceTracker.trackOperatePlaceClick.
 */
package com.cyvonex.app.module_services.operation;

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

import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.OperationBannerBean;

import app.nav.RouterManager;

import screen.ScreenUtils;

import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import lorrimex.ServiceTracker;

/**
 * 轮播条
 */
public class BannerLayout extends LinearLayout {
    private static final int DEFAULT_POINT_WIDTH = 5;//默认状态point的宽度
    private static final int DEFAULT_POINT_HEIGHT = 5;//默认状态point的高度
    private static final int SELECTED_POINT_WIDTH = 12;//被选中状态point的宽度
    private static final int SELECTED_POINT_HEIGHT = 5;//被选中状态point的高度
    private static final int POINT_INTERNAL = 6;//point右侧留白

    /**
     * Both are created lazily on first use and then shared by every point in that state. Changing
     * one instance would change every point holding it.
     */
    private LayoutParams mDefaultPointLp;
    private LayoutParams mSelectedPointLp;

    private Context mContext;
    private BannerAdapter bannerAdapter;
    private BannerViewPager bannerViewPager;
    private List<OperationBannerBean> bannerItemList = new ArrayList<>();

    private BannerAdapter.OnItemClickListener onItemClickListener;
    private LinearLayout pointGroupLl;

    private LayoutParams getDefaultPointLp() {
        if (mDefaultPointLp == null) {
            mDefaultPointLp = new LayoutParams(DensityUtils.dpToPx(mContext, DEFAULT_POINT_WIDTH), DensityUtils.dpToPx(mContext, DEFAULT_POINT_HEIGHT));
            mDefaultPointLp.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
        }
        return mDefaultPointLp;
    }

    private LayoutParams getSelectedPointLp() {
        if (mSelectedPointLp == null) {
            mSelectedPointLp = new LayoutParams(DensityUtils.dpToPx(mContext, SELECTED_POINT_WIDTH), DensityUtils.dpToPx(mContext, SELECTED_POINT_HEIGHT));
            mSelectedPointLp.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
        }
        return mSelectedPointLp;
    }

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

    /**
     * Builds one indicator point per banner item; hidden for a single item.
     */
    private void initPointGroup() {
        // An empty list returns here and leaves any old points. setBannerItemList hides the whole
        // layout in that case.
        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }
        pointGroupLl.removeAllViews();
        // A single banner hides the point row and builds no points.
        if (bannerItemList.size() == 1) {
            pointGroupLl.setVisibility(GONE);
        } else {
            pointGroupLl.setVisibility(View.VISIBLE);
        }
        if (pointGroupLl.getVisibility() == GONE)
            return;
        for (int i = 0; i < bannerItemList.size(); i++) {
            // The point for the current page gets the wider selected size. setBannerItemList sets
            // page 0 just before this, so the first point starts selected.
            if (i == bannerViewPager.getCurrentItem()) {
                View selectedView = new View(mContext);
                selectedView.setBackgroundResource(R.drawable.m_services_banner_point_bg);
                selectedView.setLayoutParams(getSelectedPointLp());
                selectedView.setSelected(true);
                pointGroupLl.addView(selectedView);
            } else {
                View defaultView = new View(mContext);
                defaultView.setBackgroundResource(R.drawable.m_services_banner_point_bg);
                defaultView.setLayoutParams(getDefaultPointLp());
                pointGroupLl.addView(defaultView);
            }
        }
    }

    private void initViews(Context context) {
        mContext = context.getApplicationContext();
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.m_service_layout_banner_layout, this);
        bannerViewPager = rootView.findViewById(R.id.viewpager);
        pointGroupLl = rootView.findViewById(R.id.pointGroup);

        int margin = DensityUtils.dpToPx(mContext, 16);
        // The pager height is the first value of getScreenSize minus two 16dp margins, divided by
        // 2.5. For example, 1080 with 48 px margins gives (1080 - 96) / 2.5 = 393.
        int h = (int) ((ScreenUtils.getScreenSize(getContext())[0] - margin * 2)/2.5);
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        layoutParams.height = h;
        bannerViewPager.setLayoutParams(layoutParams);
    }

    /**
     * init bannerViewPager
     */
    public void initViewPager() {
        bannerAdapter = new BannerAdapter(mContext);
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperationBannerBean bean, int position) {
                // Clicks on a banner with an empty pictureAction do nothing, not even tracking.
                if(!TextUtils.isEmpty(bean.pictureAction)) {
                    RouterManager.getInstance().buildPostcard(bean.pictureAction).navigation();
                    ServiceTracker.trackOperatePlaceClick(getContext(), bean.buryPoint);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // setScroll(false) turns auto-scroll off, so startAutoScroll and stopAutoScroll, including
        // release, do nothing for this pager.
        bannerViewPager.setScroll(false);
    }

    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    public void setBannerItemList(List<OperationBannerBean> bannerList) {
        // A null or empty list stops scrolling, clears the items and hides the layout. A non-empty
        // list shows the layout again if it was hidden.
        if (bannerList == null || bannerList.size() == 0) {
            release();
            bannerItemList.clear();
            setVisibility(GONE);
            return;
        } else {
            if(getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }
        bannerItemList.clear();
        bannerItemList.addAll(bannerList);
        // The adapter gets its items before setCurrentItem(0), and initPointGroup runs after both
        // because it reads the current item.
        bannerAdapter.setItems(bannerItemList);
        bannerViewPager.setCurrentItem(0);
        initPointGroup();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The modulo maps the page into list range. The adapter's count equals the list size,
            // so this leaves the position unchanged. It needs a non-empty list.
            position = position % bannerItemList.size();
            int pointChildCount = pointGroupLl.getChildCount();

            // Swapping layout params moves the wider size to the selected point. With one banner
            // there are no children, so nothing changes.
            for (int i = 0; i < pointChildCount; i++) {
                View view = pointGroupLl.getChildAt(i);
                if (i == position) {
                    view.setSelected(true);
                    view.setLayoutParams(getSelectedPointLp());
                } else {
                    view.setLayoutParams(getDefaultPointLp());
                    view.setSelected(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
