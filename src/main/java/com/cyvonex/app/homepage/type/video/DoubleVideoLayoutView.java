/*
 * Shows a titled section whose videos are stacked in a vertical RecyclerView, with one
 * VideoDoubleAdapter row per TemplateOfVideo. The constructor runs init once to build the list,
 * and setContentData later refills the shared list and asks the adapter to redraw.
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

public class DoubleVideoLayoutView extends TypeWithTitleLayout<TemplateOfVideo> {
    private RecyclerView mListView;
    /**
     * The adapter is handed this same list object, so it has to be refilled in place and never
     * reassigned.
     */
    private ArrayList<TemplateOfVideo> mDataList = new ArrayList<>();
    private VideoDoubleAdapter mAdapter;

    public DoubleVideoLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public DoubleVideoLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // Must come before findViewById, because the list view is looked up inside this layout.
        setContentView(R.layout.m_homepage_layout_double_layout_home_page);

        mListView =  findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);

        mAdapter = new VideoDoubleAdapter(getContext(),mDataList,R.layout.m_homepage_layout_item_double_video);
        // Item and video clicks from the adapter go to this view, which serves as the
        // OnTypeItemClickListener.
        mAdapter.setOnTypeItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setContentData(ArrayList<TemplateOfVideo> data) {
        // data must not be null; clear followed by addAll drops every old entry before the single
        // full refresh.
        mDataList.clear();
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
