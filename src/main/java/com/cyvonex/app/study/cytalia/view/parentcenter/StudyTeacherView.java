/*
 * Shows a titled strip with a "more" link above a horizontally scrolling list of teacher cards
 * taken from a HomeTeacher model. The constructors chain into init, which inflates the layout into
 * this view and gives the RecyclerView an adapter that shares this view's data list. Each setData
 * call refills that shared list in place and tells the adapter to redraw. needRequest is only
 * stored here for callers to read and set.
 */
package com.cyvonex.app.study.cytalia.view.parentcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.HomeTeacher;

import java.util.ArrayList;

import app.nav.RouterManager;

import ixtarix.CytaLiaTracker;

public class StudyTeacherView extends LinearLayout {

    /**
     * The adapter holds this same list instance, so it must be changed in place with clear and
     * addAll and never reassigned, or the adapter would keep showing the old list.
     */
    private final ArrayList<HomeTeacher.CardListDTO> data = new ArrayList<>();
    private StudyTeacherAdapter mAdapter;
    private Context mContext;
    private TextView mTitle, mMore;
    private View view;
    private boolean needRequest = true;

    public StudyTeacherView(@NonNull Context context) {
        this(context, null);
    }

    public StudyTeacherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyTeacherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // attachToRoot is true, so the returned view is this LinearLayout itself and the lookups
        // below search its inflated children.
        view = LayoutInflater.from(mContext).inflate(R.layout.m_study_layout_study_center_teacher, this, true);
        RecyclerView mRecyclerView = view.findViewById(R.id.study_teacher_recyclerView);
        mTitle = view.findViewById(R.id.m_study_teacher_title);
        mMore = view.findViewById(R.id.m_study_teacher_more);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new StudyTeacherAdapter(mContext, data, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public boolean isNeedRequest() {
        return needRequest;
    }

    public void setNeedRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    /**
     * Each call replaces the title, the link text, the click listener and the whole card list;
     * teacher and its cardList must be non-null because addAll throws on a null collection.
     */
    public void setData(HomeTeacher teacher) {
        this.mTitle.setText(teacher.title);
        this.mMore.setText(teacher.rightText);
        mMore.setOnClickListener(v -> {
            // The link is read from the teacher captured by this lambda, so a click always follows
            // the most recent setData.
            RouterManager.getInstance().buildPostcard(teacher.rightJumpLink).navigation();
            CytaLiaTracker.trackTeacherVideoMoreClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ArrayList<HomeTeacher.CardListDTO> cardList = teacher.cardList;
        data.clear();
        data.addAll(cardList);
        mAdapter.notifyDataSetChanged();
    }
}
