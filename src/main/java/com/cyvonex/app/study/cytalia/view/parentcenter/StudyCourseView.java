/*
 * Shows a vertical list of recommended courses. It inflates its layout into itself, wires a
 * RecyclerView to a StudyCourseAdapter and owns the list the adapter reads. setData refills that
 * shared list in place and tells the adapter to redraw.
 */
package com.cyvonex.app.study.cytalia.view.parentcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.StudyRecommendCourse;

import java.util.ArrayList;

public class StudyCourseView extends LinearLayout {

    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Final and handed to the adapter at creation, so it must be changed in place rather than
     * replaced.
     */
    private final ArrayList<StudyRecommendCourse.CourseTabsDTO.CourseListDTO> data = new ArrayList<>();
    //适配器
    private StudyCourseAdapter mAdapter;

    public StudyCourseView(@NonNull Context context) {
        this(context, null);
    }

    public StudyCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.m_study_hot_course_layout, this, true);
        recyclerView = view.findViewById(R.id.study_course_recyclerView);
        // LinearLayoutManager lays items out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StudyCourseAdapter(mContext, data);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Exposed for callers that need to configure the list further.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setData(ArrayList<StudyRecommendCourse.CourseTabsDTO.CourseListDTO> data) {
        // Clearing and then refilling keeps the adapter's reference to this list valid; a null
        // argument throws from addAll.
        this.data.clear();
        this.data.addAll(data);
        // A full refresh, so there are no per-item change animations.
        mAdapter.notifyDataSetChanged();
    }
}
