/*
 * Titled section that shows recommended teachers in a horizontal RecyclerView. init inflates the
 * content layout, sets up the list and an adapter built over mDataList, and registers this view as
 * the adapter's click listener. That means TypeWithTitleLayout implements OnTypeItemClickListener
 * and receives the row taps. setContentData refills the list in place and notifies the adapter.
 */
package com.cyvonex.app.homepage.type.recommendteacher;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;

import java.util.ArrayList;

public class RecommendTeacherView extends TypeWithTitleLayout<RecommendTeacherInfo> {

    /**
     * Handed to the adapter in init; setContentData clears and refills this same object instead of
     * assigning a new list.
     */
    private ArrayList<RecommendTeacherInfo> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecommedTeacherAdapter mAdapter;

    public RecommendTeacherView(Context context) {
        super(context);
        init();
    }

    public RecommendTeacherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setContentView(R.layout.m_homepage_layout_list_recommend_teacher_homepage);

        mRecyclerView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal LinearLayoutManager makes the teacher cards scroll sideways.
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecommedTeacherAdapter(getContext(), mDataList, R.layout.m_homepage_layout_item_recommend_teacher);
        mAdapter.setOnTypeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * data must not be null, since ArrayList.addAll throws NullPointerException on null. The old
     * items are cleared first, so the list shows exactly the new data.
     */
    @Override
    protected void setContentData(ArrayList<RecommendTeacherInfo> data) {
        mDataList.clear();
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }


}
