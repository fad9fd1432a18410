/*
 * Learning-plan section of the homepage: a vertical RecyclerView placed inside the titled frame of
 * TypeWithTitleLayout. init builds the list and the adapter and registers this view as the click
 * listener, so card clicks reach the base class's routing. setContentData, called by the base
 * class's setData, refills the list handed to the adapter and then notifies the adapter.
 */
package com.cyvonex.app.homepage.type.Learningplan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;

import java.util.ArrayList;

public class LearnPlanLayoutView extends TypeWithTitleLayout<LearnPlanInfo>{
    private RecyclerView mListView;
    private LearnPlanAdapter mAdapter;
    private ArrayList<LearnPlanInfo> mDataList = new ArrayList<>();

    public LearnPlanLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public LearnPlanLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setContentView(R.layout.m_homepage_layout_normalcontent_typedlist);
        mListView = (RecyclerView)findViewById(R.id.list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        mAdapter = new LearnPlanAdapter(getContext(), mDataList, R.layout.m_homepage_layout_item_learning_plan);
        // Routes card clicks to TypeWithTitleLayout.onTypeItemClick, which navigates and tracks.
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setContentData(ArrayList<LearnPlanInfo> data) {
        // The title is set before notifying, so rebinding stage views sees the current section
        // title.
        mAdapter.setTitle(getTitle());
        mDataList.clear();
        // Refills the list given to the adapter at construction in place, rather than replacing
        // it.
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
