/*
 * Shows a titled section containing a vertical list of recommendations, built on
 * TypeWithTitleLayout. onCreateContentView creates the RecyclerView and its RecommendAdapter, and
 * onBindContent fills it. onBindContent uses mAdapter, so it depends on onCreateContentView having
 * run first.
 */
package com.cyvonex.app.study.controler.discovering.template.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.template.TypeWithTitleLayout;

import app.module.core.study.ui.discovering.template.recommend.RecommendDecoration;
import app.module.core.study.track.TabTrackHelper;

import java.util.ArrayList;

/**
 * 推荐标签
 */

public class RecommendLayout extends TypeWithTitleLayout<ArrayList<RecommendInfo>>{

    public RecyclerView wholeRecyclerView;
    public RecommendAdapter mAdapter;

    public RecommendLayout(Context context) {
        super(context);
    }

    public RecommendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindContent(ArrayList<RecommendInfo> data) {
        // A null or empty list hides the whole section, title included, rather than showing an
        // empty list.
        if (data == null || data.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The prefix is set before replaceItems because replaceItems triggers the rebind that
            // reads it; mData is the base class's bound data, and its title is used here.
            mAdapter.setElementPrefix(mData.title);
            mAdapter.replaceItems(data);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, FrameLayout rootView) {
        wholeRecyclerView = (RecyclerView) inflater.inflate(R.layout.m_study_layout_recommend, rootView, false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        wholeRecyclerView.setLayoutManager(manager);
        // The decoration receives this layout rather than only a context.
        wholeRecyclerView.addItemDecoration(new RecommendDecoration(this));
        mAdapter = new RecommendAdapter(getContext());
        wholeRecyclerView.setAdapter(mAdapter);
        return wholeRecyclerView;
    }

    @Override
    public void onDetailBtnClicked(View detailView) {
        // A tap on the detail button only records a tracking event here.
        TabTrackHelper.trackDetailClick(detailView.getContext());
    }
}
