/*
 * Turns a material TabLayout into a title bar whose tabs use custom text views that grow larger
 * and bold when selected. Each constructor registers the layout as its own tab listener, so
 * selection changes restyle the tabs' custom views. createTab builds a tab whose custom view comes
 * from makeTabView. makeTabView styles position 0 as selected up front, so the initial look is
 * right before any selection event arrives.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;

public class SubTitleLayout extends TabLayout implements TabLayout.OnTabSelectedListener {

    public SubTitleLayout(Context context) {
        super(context);
        addOnTabSelectedListener(this);
    }

    public SubTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(this);
    }

    public SubTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnTabSelectedListener(this);
    }

    /**
     * tabLayout创建单个tab
     */
    public Tab createTab(int position, String itemName) {
        Tab tab = newTab();
        tab.setTag(itemName);
        // The tag keeps the item name. The custom view must be the LinearLayout from makeTabView,
        // because the listener callbacks cast it to that type.
        tab.setCustomView(makeTabView(position, itemName));
        return tab;
    }

    /**
     * 初始化tabLayout中的每个tab
     */
    public View makeTabView(int position, String itemName) {
        // Inflating with a null parent leaves the view unattached until setCustomView places it in
        // the tab.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_tab_text_icon, null);
        LinearLayout llRoot = (LinearLayout) tabView;
        ((TextView) llRoot.findViewById(R.ResIds.sub_title)).setText(itemName);
        if (position == 0) {
            tabSelected(llRoot);
        } else {
            tabUnSelected(llRoot);
        }
        return tabView;
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(Tab tab) {
        tabSelected((LinearLayout) tab.getCustomView());
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        tabUnSelected((LinearLayout) tab.getCustomView());
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    public void tabSelected(LinearLayout tabView) {
        // A tab without a custom view gives null and is skipped, so plain tabs from newTab are
        // left as they are.
        if (tabView != null) {
            TextView title = (TextView) tabView.findViewById(R.ResIds.sub_title);
            title.setVisibility(View.VISIBLE);
            // A selected title is 26dp bold with the sub_title_view indicator shown, while
            // tabUnSelected switches to 18dp normal with the indicator gone; both use the same
            // text colour.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            title.setTextColor(Color.parseColor("#FF060607"));
            tabView.findViewById(R.ResIds.sub_title_view).setVisibility(View.VISIBLE);
            title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }

    public void tabUnSelected(LinearLayout tabView) {
        if (tabView != null) {
            TextView title = (TextView) tabView.findViewById(R.ResIds.sub_title);
            title.setVisibility(View.VISIBLE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            title.setTextColor(Color.parseColor("#FF060607"));
            tabView.findViewById(R.ResIds.sub_title_view).setVisibility(View.GONE);
            title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }
}
