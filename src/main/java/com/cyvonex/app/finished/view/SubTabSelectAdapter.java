/*
 * BaseAdapter for the course tags listed under one outer course type in the finished-class tab
 * selector. Each row shows a tag name, coloured orange when its course id matches the selected
 * one. Tapping a row tells IFinishView to hide the selector, show loading and refresh for the pair
 * (outer type, course id), then logs an analytics event. setData swaps the list and the selection
 * and redraws the rows.
 */
package com.cyvonex.app.finished.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.analytics2.ParentAppTracker;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.finished.R;
import com.cyvonex.app.finished.iinterface.IFinishView;
import com.cyvonex.app.finished.model.Tabs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubTabSelectAdapter extends BaseAdapter {

    private Context mContext;

    private IFinishView mFinishView;

    /**
     * Index of the outer course type; it is passed back to IFinishView and logged as "index".
     */
    private int mOuterType;

    /**
     * Course id of the selected tag; Integer.MAX_VALUE means no tag has been chosen.
     */
    private int mInnerType;

    private String mOuterName;

    private List<Tabs.CourseTypeDTOS.CourseTagDTOS> mTabsList;

    public SubTabSelectAdapter(IFinishView fragment, List<Tabs.CourseTypeDTOS.CourseTagDTOS> tabList,
                               Context context,int pos, String outerName,int innerpos) {
        mFinishView = fragment;
        mTabsList = tabList;
        mContext = context;
        mOuterType = pos;
        mOuterName = outerName;
        mInnerType = innerpos;
    }

    @Override
    public int getCount() {
        // The tag list must not be null. getItem and getItemId return null and 0, so rows can only
        // be reached through getView.
        return mTabsList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Tabs.CourseTypeDTOS.CourseTagDTOS courseTagDTOS = mTabsList.get(i);
        TabViewHolder tabViewHolder;
        // A new row is inflated only when there is no view to recycle; its holder is kept in the
        // view's tag so later binds skip findViewById.
        if (view == null) {
            //获得item布局
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.m_finished_layout_item_tab_select, viewGroup, false);
            tabViewHolder = new TabViewHolder();
            TabViewHolder.setTabText(tabViewHolder, view.findViewById(R.id.tabText));
            view.setTag(tabViewHolder);
        } else {
            tabViewHolder = (TabViewHolder) view.getTag();
        }
        TabViewHolder.getTabText(tabViewHolder).setText(courseTagDTOS.getCourseTagName());
        // 选中的标签高亮；未选具体标签时高亮第一项
        if (mInnerType == courseTagDTOS.getCourseId() || (i == 0 && mInnerType == Integer.MAX_VALUE)){
            TabViewHolder.getTabText(tabViewHolder).setTextColor(Color.parseColor("#FF6422"));
        }else {
            TabViewHolder.getTabText(tabViewHolder).setTextColor(Color.parseColor("#474747"));
        }
        //添加点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hiding the selector and showing loading happen before the refresh is asked for,
                // and all three get the same outer index and course id.
                mFinishView.hideSelectView(mOuterType,courseTagDTOS.getCourseId());
                mFinishView.showLoading();
                mFinishView.refreshView(mOuterType,courseTagDTOS.getCourseId());
                JSONObject obj = new JSONObject();
                try {
                    obj.put("click_id", "parent_app_completedCourse_sub_switch_click");
                    obj.put("index", mOuterType);
                    obj.put("name", mOuterName);
                    obj.put("subIndex", courseTagDTOS.getCourseId());
                    obj.put("subName", courseTagDTOS.getCourseTagName());
                } catch (JSONException e) {
                }
                ParentAppTracker.trackSensorEvent(mContext, "app_click", obj);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * Every row reports as disabled, so the list's own item-click and selection handling is off
     * and taps reach only the listener set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }


    /**
     * Holds the tag's TextView; the static setter and getter take the holder as their first
     * argument.
     */
    public static class TabViewHolder {

        public TextView tabText;

        public static TextView setTabText (TabViewHolder receiver, TextView value) {
            receiver.tabText = value;
            return value;
        }

        public static TextView getTabText (TabViewHolder receiver) {
            return receiver.tabText;
        }
    }

    /**
     * Replaces the list and both selection values, then redraws through notifyDataSetChanged.
     */
    public void setData(List<Tabs.CourseTypeDTOS.CourseTagDTOS> tabList,int pos, String outerName, int innerpos) {
        mTabsList = tabList;
        mOuterType = pos;
        mOuterName = outerName;
        mInnerType = innerpos;
        notifyDataSetChanged();
    }
}
