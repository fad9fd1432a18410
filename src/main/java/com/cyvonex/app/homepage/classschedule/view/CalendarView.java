/*
 * Shows a horizontal calendar strip: a ViewPager whose pages, one per ClassDay, each hold a row of
 * equal-width day slots with a class dot. setData installs a fresh adapter. While building pages,
 * the adapter records which slot the data marks as selected, and a posted runnable then jumps to
 * that page and highlights it. Selection lives both as mSelectPagePosition/mSelectTabPosition and
 * as each slot's selected flag, which selectTab keeps in sync. Taps, swipes and the arrow report
 * the chosen slot's time identity to OnItemViewClickListener, or 0 when no slot is selected.
 */
package com.cyvonex.app.homepage.classschedule.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.analytics.HomepageTracker;
import com.cyvonex.app.homepage.classschedule.bean.ClassDay;
import com.cyvonex.app.utils.ui.DensityUtils;

import java.util.List;

public class CalendarView extends LinearLayout {

    private ImageView mArrowImg;
    private ViewPager mViewPager;
    public static final int PAGE_COUNT = 2;
    private ClassDay[] mDataList;
    /**
     * Index of the selected slot within its page; -1 means none. It is kept across page swipes, so
     * the same column stays selected.
     */
    private int mSelectTabPosition = -1;
    /**
     * Page holding the data-selected slot, filled in by instantiateItem.
     */
    private int mSelectPagePosition = 0;
    private OnItemViewClickListener onItemViewClickListener;
    private CalendarPagerAdapter mCalenderPagerAdapter;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_calender_view, this);
        mArrowImg = findViewById(R.id.arrow);
        RelativeLayout mArrowLayout = findViewById(R.id.arrowLayout);
        mViewPager = findViewById(R.id.view_pager);
        mArrowLayout.setOnClickListener(onArrowClickListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A right arrow shows on page 0 and a left arrow on any other page.
                mArrowImg.setImageResource(position == 0 ? R.drawable.m_homepage_arrow_right : R.drawable.m_homepage_arrow_left);
                // Reuses the current slot index on the new page: with slot 3 selected on page 0,
                // swiping selects slot 3 on page 1.
                selectTab(position, mSelectTabPosition);
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onPageSelect(position, getTimeIdentify(position, mSelectTabPosition));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets selection and builds a new adapter, so instantiateItem runs again and rediscovers the
     * selected slot from the new data.
     */
    public void setData(ClassDay[] dataList) {
        mDataList = dataList;
        mSelectTabPosition = -1;
        mSelectPagePosition = 0;
        mCalenderPagerAdapter = new CalendarPagerAdapter(getContext());
        mArrowImg.setImageResource(R.drawable.m_homepage_arrow_right);
        mViewPager.setAdapter(mCalenderPagerAdapter);
        // Deferred until after the ViewPager has laid out and instantiated its pages. By then
        // instantiateItem has set mSelectPagePosition and mSelectTabPosition, so the jump (without
        // animation) and the highlight use the data's selection.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getCurrentItem() != mSelectPagePosition) {
                    mViewPager.setCurrentItem(mSelectPagePosition, false);
                }
                selectTab(mViewPager.getCurrentItem(), mSelectTabPosition);
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemSelect(getTimeIdentify(mViewPager.getCurrentItem(), mSelectTabPosition));
                }
            }
        });
    }

    //刷新日期联系状态
    public void refreshDateClassStatus() {
        // Re-reads hasClass for each slot and updates only the dots of page views that already
        // exist, skipping any missing page, slot view or dot.
        if (mDataList== null || mDataList.length <= 0){
            return;
        }
        for (int i = 0; i < mDataList.length; i++) {
            ViewGroup viewGroup = (ViewGroup) mViewPager.getChildAt(i);
            if (viewGroup == null)
                continue;
            for (int j = 0; j < mDataList[i].getSlots().size(); j++) {
                View itemView = viewGroup.getChildAt(j);
                if (itemView == null)
                    continue;
                View point = itemView.findViewById(R.id.point);
                if (point == null)
                    continue;
                point.setVisibility(mDataList[i].getSlots().get(j).hasClass() ? VISIBLE : INVISIBLE);
            }

        }
    }

    public void setOnItemViewClick(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * Returns the 1-based page number, so page 0 gives 1; 0 only when the pager is absent.
     */
    public int getWeekMark() {
        if (mViewPager == null)
            return 0;
        else
            return mViewPager.getCurrentItem() + 1;
    }

    /**
     * Time identity of the selected slot on the visible page, or 0 when no slot is selected.
     */
    public int getCurrentItemIdentity() {
        return getTimeIdentify(mViewPager.getCurrentItem(), mSelectTabPosition);
    }

    class CalendarPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;

        private CalendarPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            if (mDataList == null) {
                return 0;
            } else
                return mDataList.length;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new LinearLayout defaults to horizontal, so the slots form one row.
            LinearLayout linearLayout = new LinearLayout(context);
            ClassDay classDay = mDataList[position];
            // A null day or a null slot list yields an empty page.
            if (classDay == null) {
                return linearLayout;
            }
            List<ClassDay.CalendarSlot> calendarSlots = classDay.getSlots();
            if (calendarSlots == null) {
                return linearLayout;
            }

            for (int i = 0; i < calendarSlots.size(); i++) {
                ClassDay.CalendarSlot calendarSlot = calendarSlots.get(i);
                if (calendarSlot == null)
                    continue;
                View view = inflater.inflate(R.layout.m_homepage_calender_view_item, linearLayout, false);
                TextView dayOfWeek = view.findViewById(R.id.dayOfWeek);
                TextView dayOfMonth = view.findViewById(R.id.dayOfMonth);
                View point = view.findViewById(R.id.point);
                dayOfWeek.setText(calendarSlot.getDayOfWeek());
                dayOfMonth.setText(String.valueOf(calendarSlot.getDayOfMonth()));

                if (calendarSlot.hasClass()) {
                    point.setVisibility(VISIBLE);
                } else {
                    point.setVisibility(INVISIBLE);
                }

                // Side effect: records the data's selection for setData's posted runnable. If
                // several slots are marked selected, the last one built wins.
                if (calendarSlot.isSelected()) {
                    mSelectTabPosition = i;
                    mSelectPagePosition = position;
                }

                // Zero width with weight 1 splits the row equally; seven slots each get one
                // seventh.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5);
                linearLayout.addView(view, layoutParams);

                // Final copy of the loop index for the click listener.
                final int a = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomepageTracker.trackEvent(getContext(), "切换任意日期");
                        // Tapping the already selected column still logs the event but does not
                        // re-notify the listener.
                        if (mSelectTabPosition == a)
                            return;
                        mSelectTabPosition = a;
                        selectTab(position, a);
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onItemSelect(getTimeIdentify(position, a));
                        }
                    }
                });
            }
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Each page's object is its own view, so removing it is enough.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    // Toggles between the two calendar pages
    private OnClickListener onArrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 0 goes to 1, and any other page goes back to 0.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() == 0 ? 1 : 0, true);
        }
    };

    /**
     * First clears every page's highlight, so only one slot stays highlighted. Then it highlights
     * the chosen child on this page, clears the selected flag on all slots of all days, and sets
     * the flag on the chosen one. It needs mDataList to be non-null.
     */
    private void selectTab(int position, int selectPosition) {
        clearAllSelectStatus();
        ViewGroup viewGroup = (ViewGroup) mViewPager.getChildAt(position);
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (i == selectPosition) {
                viewGroup.getChildAt(i).setSelected(true);
                viewGroup.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.m_homepage_select_tab_bg));
            }
        }
        for (ClassDay classDay : mDataList) {
            if (classDay == null || classDay.getSlots() == null) {
                continue;
            }
            for (int i = 0; i < classDay.getSlots().size(); i++) {
                classDay.getSlots().get(i).setSelected(false);
            }
        }
        // selectPosition must be a valid slot index on this page. A -1 here, when no slot was
        // selected, leaves every slot unselected.
        if (selectPosition >= 0) {
            mDataList[position].getSlots().get(selectPosition).setSelected(true);
        }
    }

    private void clearAllSelectStatus() {
        // Stops at the first null page child instead of skipping it.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mViewPager.getChildAt(i);
            if (viewGroup == null) {
                return;
            }
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                viewGroup.getChildAt(j).setSelected(false);
                viewGroup.getChildAt(j).setBackgroundColor(getResources().getColor(R.color.lib_framework_white));
            }
        }
    }

    /**
     * onItemSelect fires on slot taps and after setData; onPageSelect fires on page changes along
     * with the page index.
     */
    public interface OnItemViewClickListener {
        void onItemSelect(int identity);

        void onPageSelect(int position, int identity);
    }

    /**
     * Returns 0 for a negative slot index, a page index past the end of mDataList, a missing data
     * list, a null slot list or a null slot. Otherwise it returns that slot's identity: position 1
     * and slot 2 read mDataList[1].getSlots().get(2).getTimeIdentity().
     */
    private int getTimeIdentify(int position, int selectSlotPosition) {
        if (selectSlotPosition < 0) {
            return 0;
        }
        if (mDataList == null || position > mDataList.length - 1) {
            return 0;
        }
        List<ClassDay.CalendarSlot> calendarSlots = mDataList[position].getSlots();
        if (calendarSlots == null || calendarSlots.get(selectSlotPosition) == null) {
            return 0;
        }
        return calendarSlots.get(selectSlotPosition).getTimeIdentity();
    }
}
