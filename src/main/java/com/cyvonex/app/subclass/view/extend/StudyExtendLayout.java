/*
 * Shows a titled, swipeable block of shortcut icons with a row of indicator dots. setData keeps
 * the card list, and when its first entry has icons it hands that entry to the pager adapter, sets
 * the title from its group name and rebuilds the dots. Later entries are not shown. The
 * page-change listener and refreshIndicator both go through refreshPageSelected, so only the dot
 * at the current page index is selected. setTips passes tip data to the pager adapter, which has
 * pages to mark only after setData has supplied icons.
 */
package com.cyvonex.app.subclass.view.extend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import util.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

public class StudyExtendLayout extends FrameLayout {
    private StudyExtendPagerAdapter mPagerAdapter;
    private TextView mTvTitle;
    private ViewPager mViewpager;
    private LinearLayout mIndicatorLayout;
    private List<TabCardInfo.CardList> mCardList;

    public StudyExtendLayout(@NonNull Context context) {
        this(context, null);
    }

    public StudyExtendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyExtendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public StudyExtendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated into this view and attached, so the ids looked up below are found
        // among its children.
        LayoutInflater.from(context).inflate(R.layout.m_sub_layout_study_extend, this, true);
        mTvTitle= findViewById(R.id.tv_title);
        mViewpager = findViewById(R.id.view_pager);
        mIndicatorLayout = findViewById(R.id.layout_indicator);
        mPagerAdapter = new StudyExtendPagerAdapter(context);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshIndicator() {
        int pageCount = mPagerAdapter.getCount();
        // With one page or none, the dot row is hidden; existing dots stay in place for later
        // data.
        if (pageCount <= 1) {
            mIndicatorLayout.setVisibility(GONE);
        } else {
            mIndicatorLayout.setVisibility(VISIBLE);
            int childCount = mIndicatorLayout.getChildCount();
            if (childCount >= pageCount) {
                // Removes the surplus number of dots, starting at index pageCount - 1; with 5 dots
                // and 3 pages, two dots are removed and three are left.
                mIndicatorLayout.removeViews(pageCount - 1, childCount - pageCount);
            } else {
                // Appends one dot per missing page, and every dot except the first gets a 6dp left
                // margin.
                for (int i = childCount; i < pageCount; i++) {
                    IndicatorPointView pointView = new IndicatorPointView(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        lp.leftMargin = DensityUtils2.dpToPx(getContext(), 6);
                    }
                    mIndicatorLayout.addView(pointView, lp);
                }
            }
        }
        // Selection is applied again because new dots start unselected and the current page may
        // not have changed.
        refreshPageSelected(mViewpager.getCurrentItem());
    }

    private void refreshPageSelected(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            mIndicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 刷新界面数据
     */
    private void refreshView() {

        // 初始化ViewPager
        if (mCardList != null){
            mPagerAdapter.updatePages(mCardList.get(0));
            // An empty group name leaves the previous title text in place.
            if (!TextUtils.isEmpty(mCardList.get(0).groupName)){
                mTvTitle.setText(mCardList.get(0).groupName);
            }
        }
        refreshIndicator();

    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<TabCardInfo.CardList> cardList){
        mCardList = cardList;

        // The list is stored before this check, but invalid data leaves the pager, title and dots
        // as they were.
        if (cardList == null || cardList.size() == 0 || cardList.get(0).icons == null || cardList.get(0).icons.size() == 0){
            return;
        }
        refreshView();
    }

    public void setTips(List<DiamondTipItem> tips) {
        mPagerAdapter.applyDiamondTips(tips);
    }
}
