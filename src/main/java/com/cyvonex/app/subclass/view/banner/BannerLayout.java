/*
 * Builds a titled banner: a sized BannerViewPager fed by a BannerAdapter, plus a row of indicator
 * dots placed beneath the image. setBannerItemList is the entry point: it hides the whole view for
 * missing or empty data, skips work when the entries' image URLs and links are unchanged, and
 * otherwise copies the list, rebuilds the dots and moves the pager to a starting page before
 * turning auto scrolling on or off. One page-change listener maps the pager position back to a
 * real index, widens that dot and reports the view for tracking. Item clicks travel from the
 * adapter through this view to the listener set here.
 */
package com.cyvonex.app.subclass.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import screen.ScreenUtils;

import density.DensityUtils;

import java.util.ArrayList;

import app.schedule.ScheduleTracker;

public class BannerLayout extends LinearLayout {

    /**
     * Application context taken in initViews, used for inflation, creating dots and tracking.
     */
    private Context mContext;

    private static final int DEFAULT_POINT_WIDTH = 5;
    private static final int DEFAULT_POINT_HEIGHT = 5;

    private static final int SELECTED_POINT_WIDTH = 12;
    private static final int SELECTED_POINT_HEIGHT = 5;

    private static final int POINT_INTERNAL = 6;
    /**
     * Entries currently shown; the adapter keeps its own copy, filled through setItems.
     */
    private ArrayList<TabCardInfo.RecommendCourse.EntryList> bannerItemList = new ArrayList<>();
    private BannerViewPager bannerViewPager;
    private LinearLayout pointGroupLl;
    private BannerAdapter bannerAdapter;
    private BannerAdapter.OnItemClickListener onItemClickListener;
    private TextView mTitle;

    /**
     * Created lazily and shared by every dot of that kind, so one params instance is reused across
     * views.
     */
    private LayoutParams mDefaultPointLp;
    private LayoutParams mSelectedPointLp;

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
     * Views must exist before initViewPager, which uses bannerViewPager.
     */
    private void init(Context context) {
        initViews(context);
        initViewPager();
    }

    private void initViews(final Context context) {
        mContext = context.getApplicationContext();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.m_sub_layout_banner, this);
        bannerViewPager = (BannerViewPager) contentView.findViewById(R.id.viewpager);
        pointGroupLl = (LinearLayout) contentView.findViewById(R.id.pointGroup);
        mTitle = (TextView) contentView.findViewById(R.id.title);

        // Banner width is the screen width less 32dp, and height keeps a 3.81 ratio: on a
        // 1080px-wide screen where 32dp is 96px, width is 984 and height 258.
        int width = ScreenUtils.getScreenSize(getContext())[0] - DensityUtils.dp2px(mContext, 32f);
        // top view height = width / 3.81
        final int height = (int) (width / 3.81);
        ViewGroup.LayoutParams layoutParams = bannerViewPager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);

        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 重置pointgroup的topMargin
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointGroupLl.getLayoutParams();
                // Places the dots 81% of the way down the image, offset by the title's measured
                // height and 8dp more; with height 258 the image part is 208px.
                params.topMargin = (int) (height * 0.81) + mTitle.getMeasuredHeight() + DensityUtils.dp2px(context, 8f);
                pointGroupLl.setLayoutParams(params);

                // Removed after the first layout pass so the margin is computed once.
                if (mTitle.getViewTreeObserver().isAlive()) {
                    mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        // Reads the field at click time, so a listener set later through setOnItemClickListener
        // still receives clicks.
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TabCardInfo.RecommendCourse.EntryList item, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            }
        });

        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Only cancels the pending auto-scroll message; adapter and data stay as they are.
     */
    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Converts the virtual pager position to a list index, e.g. 15002 with 3 entries gives
            // 2.
            position = position % bannerItemList.size();
            int pointGroupCount = pointGroupLl.getChildCount();
            // With one entry the dot row has no children, so the loop does nothing.
            for (int i = 0; i < pointGroupCount; i++) {
                if (i == position) {

                    View linearselectedPoint = pointGroupLl.getChildAt(i);
                    linearselectedPoint.setBackgroundResource(R.drawable.m_sub_banner_point_selected_shape);
                    linearselectedPoint.setLayoutParams(getSelectedPointLp());
                } else {
                    View linearDefaultPoint = pointGroupLl.getChildAt(i);
                    linearDefaultPoint.setLayoutParams(getDefaultPointLp());
                    linearDefaultPoint.setBackgroundResource(R.drawable.m_sub_banner_point_default_shape);
                }
            }

            //埋点
            ScheduleTracker.trackExclusiveView(mContext,position, bannerItemList.get(position).buryPoint);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public void setBannerItemList(TabCardInfo.RecommendCourse recommendCourse) {
        if (recommendCourse == null) {
            release();
            bannerItemList.clear();
            setVisibility(View.GONE);
            return;
        }
        // The title is updated before the change check, so a new title alone is shown even when
        // entries are unchanged.
        if (TextUtils.isEmpty(recommendCourse.title)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(recommendCourse.title);
        }
        // An empty entry list is handled like null data: scrolling stops and the view hides.
        if (recommendCourse.entryList == null || recommendCourse.entryList.size() == 0) {
            release();
            bannerItemList.clear();
            setVisibility(View.GONE);
            return;
        } else { // 避免数据没有变化的情况下重复刷新UI
            // Only image URL and link per position are compared; differences in other fields keep
            // the current pages.
            boolean isNeedUpdate = checkItemIsDiff(recommendCourse.entryList, bannerItemList);
            if (!isNeedUpdate) {
                return;
            }
        }

        // Needed after an earlier null or empty call hid the view; since that also cleared the
        // list, the next non-empty data always counts as changed.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        this.bannerItemList.clear();
        this.bannerItemList.addAll(recommendCourse.entryList);
        bannerAdapter.setItems(this.bannerItemList);
        // Dots are rebuilt before controlScroll moves the pager, so a page change it triggers has
        // dots to highlight.
        initPointGroup();
        controlScroll();
    }

    /**
     * Returns true when the lists differ in size or, at any index, in bannerImgUrl or link;
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean checkItemIsDiff(@NonNull ArrayList<TabCardInfo.RecommendCourse.EntryList> firstList, @NonNull ArrayList<TabCardInfo.RecommendCourse.EntryList> secondList) {
        int size = firstList.size();
        if (size != secondList.size()) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            TabCardInfo.RecommendCourse.EntryList first = firstList.get(i);
            TabCardInfo.RecommendCourse.EntryList second = secondList.get(i);
            String firstImageUrl = first.bannerImgUrl;
            String secondImageUrl = second.bannerImgUrl;
            if (!TextUtils.equals(firstImageUrl, secondImageUrl)) {
                return true;
            }
            String firstLink = first.link;
            String secondLink = second.link;
            if (!TextUtils.equals(firstLink, secondLink)) {
                return true;
            }

        }

        return false;
    }
    public void setOnItemClickListener(BannerAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    /**
     * Every dot starts in the default shape; onPageSelected later marks the current one.
     */
    private void initPointGroup() {
        if (bannerItemList == null || bannerItemList.size() == 0) {
            return;
        }
        pointGroupLl.removeAllViews();
        if (bannerItemList.size() == 1) {
            // 设置只有一张图片的时候不要指示器
            pointGroupLl.setVisibility(View.GONE);
        } else {
            pointGroupLl.setVisibility(View.VISIBLE);
        }
        // 隐藏指示器
        if (pointGroupLl.getVisibility() == View.GONE) {
            return;
        }
        // One dot per entry, so a dot index matches the wrapped page index.
        for (int i = 0; i < bannerItemList.size(); i++) {

            View linearDefaultPoint = new View(mContext);
            linearDefaultPoint.setBackgroundResource(R.drawable.m_sub_banner_point_default_shape);
            linearDefaultPoint.setLayoutParams(getDefaultPointLp());
            pointGroupLl.addView(linearDefaultPoint);
        }
    }
    /**
     * 控制是否允许轮播
     */
    private void controlScroll() {
        // A single entry stays on page 0, the only page getCount gives.
        if (bannerItemList.size() <= 1) {
            bannerViewPager.setCurrentItem(0, false);
        } else {
            // Starts in the middle of the size*10000 virtual range so swiping backward works too;
            // 3 entries give page 15000, and 15000 % 3 is 0, the first entry.
            int position = bannerItemList.size() * 5000;
            bannerViewPager.setCurrentItem(position, false);
        }
        if (bannerItemList.size() > 1) {
            // setScroll(false) also makes the pager ignore touches, so a single banner cannot be
            // swiped.
            bannerViewPager.setScroll(true);
            bannerViewPager.startAutoScroll();
        } else {
            bannerViewPager.setScroll(false);
            bannerViewPager.stopAutoScroll();
        }
    }

    private LayoutParams getDefaultPointLp() {
        // Created on first use: 5x5dp with a 6dp right gap.
        if (mDefaultPointLp == null) {
            mDefaultPointLp = new LayoutParams(DensityUtils.dp2px(mContext, DEFAULT_POINT_WIDTH), DensityUtils.dp2px(mContext, DEFAULT_POINT_HEIGHT));
            mDefaultPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mDefaultPointLp;
    }

    private LayoutParams getSelectedPointLp() {
        if (mSelectedPointLp == null) {
            // The selected dot is 12dp wide against 5dp for the others, with the same gap.
            mSelectedPointLp = new LayoutParams(DensityUtils.dp2px(mContext, SELECTED_POINT_WIDTH), DensityUtils.dp2px(mContext, SELECTED_POINT_HEIGHT));
            mSelectedPointLp.rightMargin = DensityUtils.dp2px(mContext, POINT_INTERNAL);
        }
        return mSelectedPointLp;
    }
}
