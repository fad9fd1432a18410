/*
 * A titled section whose body is a vertical list of recommended courses. The base constructor
 * calls onCreateContentView, which builds the list and its adapter. Each setData then reaches
 * onBindContent, which passes the title and items to the adapter. Video and more clicks report
 * tracking events.
 */
package com.cyvonex.app.study.controler.discovering.template.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking3.ParentTracking;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.template.TypeWithTitleLayout;

import java.util.ArrayList;

public class RecommendCourseLayout extends TypeWithTitleLayout<ArrayList<RecommendCourseInfo>> {
    /**
     * No initializers: both are assigned from onCreateContentView during the base constructor, and
     * an initializer would reset them to null afterwards.
     */
    private RecyclerView         recyclerView;
    private RecommendCourseAdapter recommendCourseAdapter;
    public RecommendCourseLayout(Context context) {
        super(context);
    }

    public RecommendCourseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPlayerBtnClicked(View v) {
        ParentTracking.trackZxkVideoClick(v.getContext());
    }

    @Override
    public void onDetailBtnClicked(View v) {
        ParentTracking.trackRecommendLandingClick(v.getContext());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,  FrameLayout contentContainer) {
        // Not attached here because the base setContentView adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.m_study_layout_recommend_course, contentContainer, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        // setup recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // setup adapter
        recommendCourseAdapter = new RecommendCourseAdapter(getContext());
        recyclerView.setAdapter(recommendCourseAdapter);

        return view;
    }

    @Override
    public void onBindContent(ArrayList<RecommendCourseInfo> content) {
        // Runs after setData has made the section visible, so an empty list hides it again.
        if(content == null || content.size() == 0){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            // mData is assigned by setData before this hook runs, so its title is the one just
            // bound.
            recommendCourseAdapter.setTitle(mData.title);
            recommendCourseAdapter.setItems(content);
        }
    }

}
