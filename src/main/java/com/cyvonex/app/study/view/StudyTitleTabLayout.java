/*
 * A tab strip whose tabs carry a custom title view with an optional hot icon, restyled as tabs
 * gain or lose selection. createTab builds a tab, stores its title as the tag and styles it by
 * position. Every constructor registers the layout as its own selection listener, so onTabSelected
 * and onTabUnselected swap text color and background. Each selection also reports the tab's tag
 * through TabTrackHelper and the Sensors Data tracker.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

import internal.app.core.study.track.TabTrackHelper;

/**
 * 课程tab控件
 */
public class StudyTitleTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    /**
     * Kept from the constructor for the tracking call in onTabSelected.
     */
    public Context mContext;

    public StudyTitleTabLayout(Context context) {
        super(context);
        mContext = context;
        addOnTabSelectedListener(this);
    }

    public StudyTitleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addOnTabSelectedListener(this);
    }

    public StudyTitleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addOnTabSelectedListener(this);
    }

    /**
     * The caller must still add the returned tab; the title tag set here is what selection
     * tracking later reports.
     */
    public Tab createTab(int position, String title, boolean isShowHot) {
        Tab tab = newTab();
        tab.setTag(title);
        View view = makeTabView(position, title, isShowHot);
        tab.setCustomView(view);
        return tab;
    }

    private View makeTabView(int position, String title, boolean isShowHot) {
        // Inflated with no parent. The root must be a ConstraintLayout because the cast below and
        // both selection handlers depend on it.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_tab_text_icon, null);
        ConstraintLayout customView = (ConstraintLayout) tabView;
        TextView tabTitle = customView.findViewById(R.id.sub_title);
        tabTitle.setText(title);
        ImageView hotImg = customView.findViewById(R.id.sub_title_hot);
        if (isShowHot) {
            hotImg.setVisibility(VISIBLE);
        } else {
            hotImg.setVisibility(GONE);
        }
        // Initial styling depends only on position: index 0 gets the selected look and every other
        // index the unselected look, before any selection event arrives.
        if (position == 0) {
            tabSelected(customView);
        } else {
            tabUnSelected(customView);
        }
        return tabView;
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs whose custom view is not a ConstraintLayout would throw on this cast. A tab without
        // a custom view passes null, which tabSelected ignores. String.valueOf turns a missing tag
        // into the text null.
        tabSelected((ConstraintLayout) tab.getCustomView());
        TabTrackHelper.trackTabSelected(mContext,String.valueOf(tab.getTag()));
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    private void tabSelected(ConstraintLayout customView) {
        if (customView == null) {
            return;
        }
        TextView title = (TextView) customView.findViewById(R.id.sub_title);
        title.setVisibility(VISIBLE);
        // Selected tabs get this opaque ARGB color and the selected drawable. tabUnSelected
        // mirrors it with a grey color and the unselected drawable, and the title stays visible in
        // both.
        title.setTextColor(Color.parseColor("#FFFF6422"));
        title.setBackground(getResources().getDrawable(R.drawable.m_study_bg_tab_selected));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabUnSelected((ConstraintLayout) tab.getCustomView());
    }

    private void tabUnSelected(ConstraintLayout customView) {
        if (customView == null) {
            return;
        }
        TextView sub_title = (TextView) customView.findViewById(R.id.sub_title);
        sub_title.setVisibility(VISIBLE);
        sub_title.setTextColor(Color.parseColor("#999999"));
        sub_title.setBackground(getResources().getDrawable(R.drawable.m_study_bg_tab_unselected));
    }

    /**
     * Reselecting the current tab changes nothing and is not tracked.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
