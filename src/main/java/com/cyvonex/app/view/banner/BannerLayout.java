/*
 * Shows a banner carousel: a BannerViewPager from the inflated layout plus a row of indicator dots
 * in pointGroup. setBannerItemList is the only entry point that loads data. When the list differs
 * from the stored one by size, imageUrl or link, it clears the stored items and dots, builds a new
 * adapter and page listener, copies the items, adds the dots and starts playback. The page
 * listener maps the pager position back to an item index and moves the selected dot. Taps on pages
 * reach the registered OnBannerClickListener through the adapter.
 */
package com.cyvonex.app.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvonex.app.R;
import uikit.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends LinearLayout {

    public BannerLayout(Context context) {
        super(context);
        init(context);
    }

    private LinearLayout pointGroup;
    private BannerViewPager viewPager;

    private BannerAdapter adapter;
    private OnBannerClickListener itemClickListener;

    /**
     * Index of the dot currently drawn as selected, so the page listener can set it back to
     * normal.
     */
    private int selectedPoint = 0;
    /**
     * Holds the last list shown; compared against new data and emptied by reset.
     */
    private List<BannerBean.BannerItem> bannerItems = new ArrayList<>();

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates layout_banner into this view itself, so both child views exist as soon as any
        // constructor returns.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, this);
        pointGroup = (LinearLayout) view.findViewById(R.id.point_group);
        viewPager = (BannerViewPager) view.findViewById(R.id.banner_viewpager);
    }

    private void initAdapter() {
        adapter = new BannerAdapter(getContext());
        // Reads itemClickListener at tap time, so setOnItemClickListener may be called before or
        // after data is set.
        adapter.setOnItemClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(BannerBean.BannerItem bannerItem) {
                if (itemClickListener != null) {
                    itemClickListener.onBannerClick(bannerItem);
                }
            }
        });
    }

    private void initViewPager() {
        if (viewPager != null) {
            // A new listener and adapter are attached every time the data changes.
            viewPager.setOnPageChangeListener(new ViewPager.j() {
                @Override
                public void b(int position) {
                    super.b(position);
                    // Reduce the pager position to an item index, e.g. with 3 items position 15001
                    // gives dot 2.
                    int realPosition = position % bannerItems.size();
                    View childAt = pointGroup.getChildAt(selectedPoint);
                    if (childAt != null) {
                        childAt.setBackgroundResource(R.drawable.icon_banner_point_normal);
                    }
                    View indexChildAt = pointGroup.getChildAt(realPosition);
                    if (indexChildAt != null) {
                        indexChildAt.setBackgroundResource(R.drawable.icon_banner_point_selected);
                    }
                    selectedPoint = realPosition;
                }
            });
            viewPager.setAdapter(adapter);
        }
    }

    public void setBannerItemList(List<BannerBean.BannerItem> data) {
        // Empty data hides the whole banner and stops playback; a later non-empty list shows it
        // again.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            viewPager.stopAutoPlay();
            reset();
            return;
        }
        setVisibility(VISIBLE);

        // Visibility is restored before this check, so an unchanged list still unhides the banner
        // but returns without rebuilding dots or restarting playback.
        if (!isDataChanged(data, bannerItems)) {
            return;
        }

        reset();
        initAdapter();
        initViewPager();

        // Stored items are filled before addPoints and startPlay, which both read bannerItems.
        bannerItems.addAll(data);
        adapter.setData(data);
        adapter.c();
        addPoints();
        startPlay();
    }

    private boolean isDataChanged(List<BannerBean.BannerItem> currentData, List<BannerBean.BannerItem> oldData) {
        // Order matters: the same items in a different order count as a change. Only imageUrl and
        // link are compared, with TextUtils.equals treating two nulls as equal.
        final int size = currentData.size();
        if (size != oldData.size()) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            BannerBean.BannerItem current = currentData.get(i);
            BannerBean.BannerItem old = oldData.get(i);
            if (!TextUtils.equals(current.imageUrl, old.imageUrl)) {
                return true;
            }
            if (!TextUtils.equals(current.link, old.link)) {
                return true;
            }
        }
        return false;
    }

    private void addPoints() {
        for (int i = 0; i < bannerItems.size(); i++) {
            // A single item gets no dots at all.
            if (bannerItems.size() > 1) {
                View point = new View(getContext());
                // The first dot starts selected, matching startPlay's start page, whose index is a
                // multiple of the item count and so maps to dot 0.
                if (i != 0) {
                    point.setBackgroundResource(R.drawable.icon_banner_point_normal);
                } else {
                    point.setBackgroundResource(R.drawable.icon_banner_point_selected);
                }
                LayoutParams pointParams = new LayoutParams(DensityUtils.dp2px(getContext(), -2), DensityUtils.dp2px(getContext(), -2));
                // Dots are spaced 4 dp apart by a left margin.
                pointParams.leftMargin = DensityUtils.dp2px(getContext(), 4);
                point.setLayoutParams(pointParams);
                pointGroup.addView(point);
            }
        }
    }

    private void startPlay() {
        if (bannerItems != null && bannerItems.size() != 0) {
            if (bannerItems.size() <= 1) {
                viewPager.setCurrentItem(0);
            } else {
                // Start at a multiple of the item count, e.g. 3 * 5000 = 15000, so the first item
                // shows and dot 0 stays selected.
                viewPager.setCurrentItem(bannerItems.size() * 5000);
            }
            if (bannerItems.size() > 1) {
                viewPager.setScroll(true);
                viewPager.startAutoPlay();
            } else {
                // One item: swiping disabled and no auto play.
                viewPager.setScroll(false);
                viewPager.stopAutoPlay();
            }
        }
    }

    private void reset() {
        if (bannerItems != null) {
            // Leaves the adapter and page listener in place; they are replaced on the next changed
            // list.
            bannerItems.clear();
        }
        if (pointGroup != null) {
            pointGroup.removeAllViews();
        }
    }

    public void stopAutoPlay() {
        // Pauses auto play; the pager restarts it itself after the next touch ends.
        viewPager.stopAutoPlay();
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerBean.BannerItem bannerItem);
    }
}
