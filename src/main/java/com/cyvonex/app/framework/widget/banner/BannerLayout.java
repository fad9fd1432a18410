/*
 * Builds the home banner from a BannerViewPager driven by a BannerAdapter, plus a row of indicator
 * dots in pointGroupLl. setBannerItemList is the entry point. When the list really changed, it
 * stores a copy, rebuilds the dots, hands the list to the adapter, then repositions the pager and
 * starts or stops auto scrolling. The page-change listener keeps the highlighted dot on the real
 * item shown. Item clicks travel from the adapter through this view's own OnItemClickListener.
 */
package com.cyvonex.app.framework.widget.banner;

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

import app.model2.RequestInfo;

import com.cyvonex.app.framework.R;

import ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Banner视图
 */
public class BannerLayout extends LinearLayout {

    /**
     * Dot spacing and size in dp, converted to pixels when the dots are built.
     */
    private static final int POINT_INTERNAL = 8;
    private static final int POINT_HEIGHT = 6;
    private static final int POINT_WIDTH = 6;

    private BannerViewPager bannerViewPager;
    private LinearLayout pointGroupLl;
    private BannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;

    private Context mContext;
    /**
     * Last accepted items. Each new list is compared against it to skip redundant refreshes, and
     * onPageSelected uses its size for the modulo.
     */
    private List<RequestInfo> bannerItemList = new ArrayList<>();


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
        // The application context is kept and is also used later to build the indicator views.
        mContext = context.getApplicationContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_framework_layout_banner, this);
        bannerViewPager = view.findViewById(R.id.banner_viewpager);
        pointGroupLl = view.findViewById(R.id.point_group);
    }

    /**
     * Runs from init, so the adapter and its click bridge exist before setBannerItemList is
     * called. Clicks are forwarded only while a layout listener is set.
     */
    public void initViewPager() {
        bannerAdapter = new BannerAdapter();
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RequestInfo info) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(info);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }


    /**
     * 控制页面的滑动
     */


    private void controlScroll() {
        // Jumps without animation. For several items the start page is size * 5000, half of the
        // adapter's size * COUNT pages, so the user can swipe far in both directions. It always
        // maps to item 0: 3 items give page 15000, and 15000 % 3 = 0.
        if (bannerItemList.size() <= 1) {
            bannerViewPager.setCurrentItem(0, false);
        } else {
            int center = bannerItemList.size() * 5000;
            bannerViewPager.setCurrentItem(center, false);
        }
        // A single item disables both touch paging and the auto-scroll timer.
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
        public void onPageSelected(int position) {
            // Maps the virtual page to a real item: page 15001 with 3 items selects dot 1. With
            // one item there are no dots, so the loop does nothing.
            int index = position % bannerItemList.size();
            //设置焦点的改变
            int childCount = pointGroupLl.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i == index) {
                    pointGroupLl.getChildAt(index).setBackgroundResource(R.drawable.lib_framework_banner_point_selected_shape);
                } else {
                    pointGroupLl.getChildAt(i).setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);

                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns true at the first difference: a different size, or, at the same index, a different
     * description, imageUrl or enabled flag. TextUtils.equals treats two nulls as equal, and no
     * other fields are compared.
     */
    private boolean checkItemIsDiff(@NonNull List<RequestInfo> newList, @NonNull List<RequestInfo> oldList) {

        int newSize = newList.size();
        if (newSize != oldList.size()) {
            return true;
        }

        String desOld, desNew, urlOld, urlNew;
        RequestInfo oldInfo, newInfo;

        for (int i = 0; i < newSize; i++) {

            oldInfo = oldList.get(i);
            newInfo = newList.get(i);

            desOld = oldInfo.description;
            desNew = newInfo.description;
            if (!TextUtils.equals(desOld, desNew)) {
                return true;
            }

            urlOld = oldInfo.imageUrl;
            urlNew = newInfo.imageUrl;
            if (!TextUtils.equals(urlOld, urlNew)) {
                return true;
            }

            if (oldInfo.enabled != newInfo.enabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * 初始化指示点
     */
    private void initPointGroup() {
        if (null == this.bannerItemList || this.bannerItemList.size() == 0) {
            return;
        }

        // Old dots are removed before the single-item check, so going from several items to one
        // leaves the hidden group empty.
        pointGroupLl.removeAllViews();
        int count = this.bannerItemList.size();

        if (count == 1) {
            pointGroupLl.setVisibility(View.GONE);
        } else {
            pointGroupLl.setVisibility(View.VISIBLE);
        }
        if (pointGroupLl.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < this.bannerItemList.size(); i++) {
            View indicatorView = new View(mContext);
            indicatorView.setBackgroundResource(R.drawable.lib_framework_banner_point_default_shape);
            LayoutParams params = new LayoutParams(DensityUtils.dpToPx(mContext, POINT_WIDTH),
                    DensityUtils.dpToPx(mContext, POINT_HEIGHT));
            params.rightMargin = DensityUtils.dpToPx(mContext, POINT_INTERNAL);
            indicatorView.setLayoutParams(params);
            pointGroupLl.addView(indicatorView);
        }
    }

    public void setBannerItemList(List<RequestInfo> bannerItemList) {
        // Null or empty input is ignored, and the current banner stays as it was.
        if (null == bannerItemList || bannerItemList.size() == 0) {
            return;
        }

        if (!checkItemIsDiff(bannerItemList, this.bannerItemList)) {
            return;
        }

        // Order matters. Dots are built before the pager moves, because setCurrentItem can fire
        // onPageSelected, which reads the dot children. The adapter gets the list before
        // controlScroll so that the center page lies within the new count.
        this.bannerItemList.clear();
        this.bannerItemList.addAll(bannerItemList);

        initPointGroup();
        bannerAdapter.setBannerItems(this.bannerItemList);
        controlScroll();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Only cancels the pending auto-scroll message. Scrolling resumes on a later setBannerItemList
     * with several items, or on a touch release while scrolling is enabled.
     */
    public void release() {
        bannerViewPager.stopAutoScroll();
    }

    public interface OnItemClickListener {
        void onItemClick(RequestInfo info);
    }

}
