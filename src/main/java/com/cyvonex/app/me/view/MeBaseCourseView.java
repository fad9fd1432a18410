/*
 * Inflates the shared four-slot course layout and gathers the views of each slot into four lists
 * that line up by index. Index i in every list belongs to the same slot, which lets a subclass
 * fill one slot by looking up the same index in each list. A subclass stores the course list, the
 * child id and the context in the protected fields before filling the slots.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;

import java.util.ArrayList;
import java.util.List;

public class MeBaseCourseView extends LinearLayout {

    /**
     * Each list holds exactly four entries, ordered slot 1 to slot 4, so a subclass must not use
     * an index above 3.
     */
    protected ArrayList<TextView> babyCourseTextList;       //文字集合
    protected ArrayList<TextView> babyCourseCountList;      //课程数量集合
    protected ArrayList<TextView> babyCourseBeConfirmedList;      //待确认提示集合
    protected ArrayList<RelativeLayout> babyCourseLayoutList;   //背景条集合
    /**
     * Left null here; a subclass assigns it before filling the slots.
     */
    protected List<MineBabyHeader.CourseInfo> mCourseInfos;
    /**
     * Left null here; a subclass sets it and attaches it to its tracking events.
     */
    protected String cardBabyId;
    /**
     * Set in initViews and used by subclasses for tracking, navigation and tip storage.
     */
    protected Context mContext;

    public MeBaseCourseView(Context context) {
        super(context);
        init(context);
    }

    public MeBaseCourseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeBaseCourseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. initList must come before initViews because initViews adds
     * views to the lists and would fail on null lists.
     */
    private void init(Context context) {
        initList();
        initViews(context);
    }

    private void initList() {
        babyCourseTextList = new ArrayList<>();
        babyCourseCountList = new ArrayList<>();
        babyCourseLayoutList = new ArrayList<>();
        babyCourseBeConfirmedList = new ArrayList<>();
    }

    private void initViews(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // view itself and the lookups below search its new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.m_me_item_me_header_course, this);

        TextView babyCourse1Text = view.findViewById(R.id.baby_course1_text);
        TextView babyCourse2Text = view.findViewById(R.id.baby_course2_text);
        TextView babyCourse3Text = view.findViewById(R.id.baby_course3_text);
        TextView babyCourse4Text = view.findViewById(R.id.baby_course4_text);

        TextView babyCourse1Count = view.findViewById(R.id.baby_course1_count);
        TextView babyCourse2Count = view.findViewById(R.id.baby_course2_count);
        TextView babyCourse3Count = view.findViewById(R.id.baby_course3_count);
        TextView babyCourse4Count = view.findViewById(R.id.baby_course4_count);
        RelativeLayout courseLayout1 = view.findViewById(R.id.baby_course1_layout);
        RelativeLayout courseLayout2 =  view.findViewById(R.id.baby_course2_layout);
        RelativeLayout courseLayout3 =  view.findViewById(R.id.baby_course3_layout);
        RelativeLayout courseLayout4 =  view.findViewById(R.id.baby_course4_layout);
        TextView babyCourse1BeConfirmed = view.findViewById(R.id.baby_course1_beconfirmed);
        TextView babyCourse2BeConfirmed = view.findViewById(R.id.baby_course2_beconfirmed);
        TextView babyCourse3BeConfirmed = view.findViewById(R.id.baby_course3_beconfirmed);
        TextView babyCourse4BeConfirmed = view.findViewById(R.id.baby_course4_beconfirmed);


        // The order of the adds sets the slot order; the four lists must be kept in step so that
        // one index refers to one slot.
        babyCourseTextList.add(babyCourse1Text);
        babyCourseTextList.add(babyCourse2Text);
        babyCourseTextList.add(babyCourse3Text);
        babyCourseTextList.add(babyCourse4Text);

        babyCourseCountList.add(babyCourse1Count);
        babyCourseCountList.add(babyCourse2Count);
        babyCourseCountList.add(babyCourse3Count);
        babyCourseCountList.add(babyCourse4Count);

        babyCourseLayoutList.add(courseLayout1);
        babyCourseLayoutList.add(courseLayout2);
        babyCourseLayoutList.add(courseLayout3);
        babyCourseLayoutList.add(courseLayout4);

        babyCourseBeConfirmedList.add(babyCourse1BeConfirmed);
        babyCourseBeConfirmedList.add(babyCourse2BeConfirmed);
        babyCourseBeConfirmedList.add(babyCourse3BeConfirmed);
        babyCourseBeConfirmedList.add(babyCourse4BeConfirmed);

    }
}
