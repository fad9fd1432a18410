/*
 * Builds two pager pages, wires each tab label to its page, and wires the pager back to the
 * labels' selected state, then opens on the page named in the intent. Both intent extras are
 * strings parsed by parseIndex. The list index goes into the list fragment's arguments before the
 * pager is set up.
 */
package com.cyvonex.schedule.customtab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.schedule.CustomFragment;
import com.cyvonex.schedule.R;
import com.cyvonex.schedule.courselist.CourseListFragment;

/**
 * The schedule screen (route /class/schedule): two tabs, the calendar mode ({@link CustomFragment})
 * and the list mode ({@link CourseListFragment}). The route's "scheduleTabIndex" (0 calendar, 1
 * list) picks the tab it opens on, "scheduleListTabIndex" the list mode's first course tab
 * (the fragment's "listTabIndex").
 */
public class CustomTabActivity extends BaseAppCompatActivity {
    public static final String KEY_TAB_INDEX = "scheduleTabIndex";
    public static final String KEY_LIST_TAB_INDEX = "scheduleListTabIndex";

    private ViewPager mPager;
    private TextView[] mTabs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_schedule_activity_custom_tab);
        findViewById(R.id.schedule_back).setOnClickListener(v -> finish());

        final CustomFragment calendarFragment = new CustomFragment();
        final CourseListFragment listFragment = new CourseListFragment();
        Bundle args = new Bundle();
        // The list index is passed on as parsed, with no upper bound applied here.
        args.putInt("listTabIndex", parseIndex(getIntent().getStringExtra(KEY_LIST_TAB_INDEX)));
        listFragment.setArguments(args);
        final Fragment[] pages = {calendarFragment, listFragment};

        mPager = findViewById(R.id.schedule_pager);
        // The adapter returns the same two fragment instances made above, for positions 0 and 1.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Tab i selects page i, so the order of the labels must match the pages array.
        mTabs = new TextView[]{findViewById(R.id.schedule_tab), findViewById(R.id.schedule_tab_list)};
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> mPager.setCurrentItem(index));
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Clamps to the last page: "5" gives 1, and a missing or bad value gives 0.
        int tabIndex = Math.min(parseIndex(getIntent().getStringExtra(KEY_TAB_INDEX)), pages.length - 1);
        mPager.setCurrentItem(tabIndex, false);
        // Set directly because moving to the page already shown, such as 0, reports no page
        // change.
        selectTab(tabIndex);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text and for negatives: " 7 " gives 7, "-2" gives 0
     * and "x" gives 0.
     */
    private static int parseIndex(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
