/*
 * Shows a titled section whose video cards scroll sideways in a horizontal RecyclerView backed by
 * VideoSingleAdapter. The constructor runs init once to wire the list, and setContentData later
 * swaps the shared list's contents and asks the adapter to redraw.
 */
package com.cyvonex.app.homepage.type.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplateOfVideo;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;

import java.util.ArrayList;

public class SingleVideoLayoutView extends TypeWithTitleLayout<TemplateOfVideo> {

    private RecyclerView mListView;
    /**
     * The adapter reads this exact list object, so its contents are replaced in place instead of
     * assigning a new list.
     */
    private ArrayList<TemplateOfVideo> mDataList = new ArrayList<>();
    private VideoSingleAdapter mAdapter;

    public SingleVideoLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public SingleVideoLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        // Must come before findViewById, because the list view is looked up inside this layout.
        setContentView(R.layout.m_homepage_layout_single_layout_home_page);
        mListView =  findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mListView.setLayoutManager(mLayoutManager);

        mAdapter = new VideoSingleAdapter(getContext(),mDataList,R.layout.m_homepage_layout_item_single_video);
        // The view itself receives the adapter's card and video clicks.
        mAdapter.setOnTypeItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setContentData(ArrayList<TemplateOfVideo> data) {
        // data must not be null; every old entry is removed before the new ones are added and one
        // full refresh follows.
        mDataList.clear();
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
