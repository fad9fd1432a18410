/*
 * Titled section listing class items vertically in a RecyclerView filled by VClassAdapter. init
 * inflates the typed-list layout, builds the adapter over mDataList and registers this view as its
 * click listener, so row taps reach TypeWithTitleLayout. setContentData then replaces the list
 * contents in place and notifies the adapter.
 */
package com.cyvonex.app.homepage.type.vclass;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;

import java.util.ArrayList;

public class VClassLayoutView extends TypeWithTitleLayout<VClassInfo> {

    /**
     * Given to the adapter in init; setContentData clears and refills this same object.
     */
    private ArrayList<VClassInfo> mDataList = new ArrayList<>();
    private RecyclerView mListView;
    private VClassAdapter mAdapter;

    public VClassLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public VClassLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setContentView(R.layout.m_homepage_layout_normalcontent_typedlist);

        mListView = findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A vertical orientation stacks the class rows top to bottom.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mAdapter = new VClassAdapter(getContext(), mDataList, R.layout.m_homepage_layout_item_v_class);
        mAdapter.setOnTypeItemClickListener(this);
        mListView.setAdapter(mAdapter);

    }

    /**
     * data must not be null, because ArrayList.addAll throws NullPointerException on null.
     * Clearing first means rows from an earlier call never remain.
     */
    @Override
    protected void setContentData(ArrayList<VClassInfo> data) {
        mDataList.clear();
        mDataList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
