/*
 * Shows a titled, horizontally scrolling row of activity cards followed by video cards, both drawn
 * by BroadWiseVideoAdapter from one shared Object list. setActivityData clears the list and adds
 * only activities that have an upload URL and a cover. setContentData then appends the videos and
 * notifies the adapter. The layout registers itself as the adapter's item click listener.
 */
package com.cyvonex.app.homepage.type.broadwisewideo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.BroadWiseActivityData;
import com.cyvonex.app.homepage.data.BroadWiseVideoData;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class BroadWiseVideolayout extends TypeWithTitleLayout<BroadWiseVideoData> {
    private RecyclerView mListView;
    private BroadWiseVideoAdapter mAdapter;

    private ArrayList<Object> mDataList;

    public BroadWiseVideolayout(Context context) {
        super(context);
        // Created before init because init hands this list to the adapter, which keeps the same
        // reference; later edits here are what it displays.
        mDataList = new ArrayList<>();
        init();
    }

    public BroadWiseVideolayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDataList = new ArrayList<>();
        init();
    }

    private void init() {
        setContentView(R.layout.m_homepage_layout_content_broadviewvideo);
        mListView = (RecyclerView) findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(linearLayoutManager);

        mAdapter = new BroadWiseVideoAdapter(getContext(), mDataList, R.layout.m_homepage_layout_item_broadvisevideo, R.layout.m_homepage_layout_item_activity_broadwisevideo);
        mAdapter.setOnTypeItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    public void setActivityData(ArrayList<BroadWiseActivityData> activityData) {
        mDataList.clear();
        if (activityData != null && activityData.size() > 0) {
            // drop activities without an upload link or cover
            Iterator<BroadWiseActivityData> iterator = activityData.iterator();
            // Removal goes through the iterator, so it edits the caller's own list, and the caller
            // sees the filtered list afterwards.
            while (iterator.hasNext()) {
                BroadWiseActivityData data = iterator.next();
                if (data.uploadButton == null || TextUtils.isEmpty(data.uploadButton.url) || TextUtils.isEmpty(data.coverUrl)) {
                    iterator.remove();
                }
            }
            // No notify here; the adapter is refreshed only by setContentData.
            mDataList.addAll(activityData);
        }

    }

    @Override
    protected void setContentData(ArrayList<BroadWiseVideoData> array) {
        // Does not clear, so within one refresh setActivityData has to run first. The notify runs
        // even when no videos arrive, so activity-only data still shows.
        if (array != null && array.size() > 0)
            mDataList.addAll(array);
        mAdapter.notifyDataSetChanged();
    }

}
