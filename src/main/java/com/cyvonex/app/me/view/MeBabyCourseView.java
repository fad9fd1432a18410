/*
 * Fills the four course slots built by MeBaseCourseView from a child header. setCourses must run
 * before fillDatas because it stores the child id and the course list that fillDatas reads. Each
 * shown slot carries a click handler that logs a tracking event, opens the course link through
 * Router, and hides the slot's tip. A tip stays hidden for the rest of the day in which it was
 * clicked, using click times kept in CourseTipStore.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.me.storage.CourseTipStore;
import com.cyvonex.app.me.model.VKBtnType;
import com.cyvonex.app.me.net.bean.local.CourseTips;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.sensor.SensorTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class MeBabyCourseView extends MeBaseCourseView {

    public MeBabyCourseView(Context context) {
        super(context);
    }

    public MeBabyCourseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The header must not be null; a header without a baby leaves cardBabyId null, and that id is
     * still sent with the tracking event.
     */
    public void setCourses(final MineBabyHeader header) {
        cardBabyId = header.getBaby() != null ? header.getBaby().getId() : null;
        mCourseInfos = header.getLeftCourseInfos();
    }

    public void fillDatas() {

        // A null or empty list hides the view.
        if (mCourseInfos == null || mCourseInfos.isEmpty()) {
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);

        // 最多展示4个课程入口
        int count = mCourseInfos.size() > 4 ? 4 : mCourseInfos.size();

        // Slots past count are hidden, so a shorter list does not show what was drawn in those
        // slots before.
        for (int i = count; i < babyCourseLayoutList.size(); i++) {
            babyCourseLayoutList.get(i).setVisibility(View.GONE);
        }
        // count is at most 4, the number of slots the base view builds, so every index below is
        // valid; for example, 6 courses fill slots 0 to 3 and the last 2 are ignored.
        for (int i = 0; i < count; i++) {
            final MineBabyHeader.CourseInfo courseInfo = mCourseInfos.get(i);
            TextView textView = babyCourseTextList.get(i);
            TextView textView2 = babyCourseCountList.get(i);
            final TextView tvCourseBeConfirmed = babyCourseBeConfirmedList.get(i);
            RelativeLayout relativeLayout = babyCourseLayoutList.get(i);

            if (courseInfo == null) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
                // The listener is attached before the show type is checked, so it exists even on
                // slots that are hidden just below.
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(courseInfo.getLink())) {
                            JSONObject mJsonObject = new JSONObject();
                            try {
                                mJsonObject.put("click_id", "parent_app_me_babyInfo_menu_click");
                                mJsonObject.put("student_id", cardBabyId);
                                mJsonObject.put("index", courseInfo.getIndex());
                            } catch (JSONException e) {

                            }
                            SensorTracker.track(mContext, "app_click", mJsonObject);
                            Router.getInstance().build(courseInfo.getLink()).navigation(getContext());
                        }
                        // This runs whether or not a link exists, so a tap on a slot with no link
                        // still hides its tip and records the time of the tap.
                        setTipsShowTime(tvCourseBeConfirmed, courseInfo);
                    }
                });

                // Only the SHOW type with a non-empty title makes a slot visible; HIDDEN and every
                // other value hide it.
                if (VKBtnType.SHOW.btnType.equals(courseInfo.getShowType())) {
                    if (TextUtils.isEmpty(courseInfo.getTitle())) {
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                        relativeLayout.setEnabled(true);
                        relativeLayout.setClickable(true);
                        textView.setText(courseInfo.getTitle());
                        textView2.setText(courseInfo.getCount());
                        if (isTipsShow(courseInfo)) {
                            tvCourseBeConfirmed.setVisibility(VISIBLE);
                            tvCourseBeConfirmed.setText(courseInfo.getTips());
                        } else {
                            tvCourseBeConfirmed.setVisibility(GONE);
                        }
                    }
                } else if (VKBtnType.HIDDEN.btnType.equals(courseInfo.getShowType())) {
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Returns early when the tip is already hidden, so the click time is written only for a tip
     * that was on screen. Tips are keyed by course title, so two courses that share a title share
     * one time.
     */
    private void setTipsShowTime(TextView view, MineBabyHeader.CourseInfo courseInfo) {
        if (view.getVisibility() == GONE) {
            return;
        }
        view.setVisibility(View.GONE);
        CourseTips.CourseTip courseTip = new CourseTips.CourseTip();
        courseTip.setCourseTitle(courseInfo.getTitle());
        courseTip.setCourseClickTime(System.currentTimeMillis());
        CourseTipStore.saveCourseTip(mContext, courseTip);
    }

    /**
     * Without any tip text there is nothing to show. A stored time of 0 means the course was never
     * clicked, so the tip shows; otherwise it shows again only once the stored time is no longer
     * today.
     */
    private boolean isTipsShow(MineBabyHeader.CourseInfo courseInfo) {
        if (TextUtils.isEmpty(courseInfo.getTips())) {
            return false;
        }
        if (CourseTipStore.getCourseClickTime(mContext, courseInfo.getTitle()) != 0L) {
            return DateUtils.isToday(CourseTipStore.getCourseClickTime(mContext, courseInfo.getTitle())) ? false : true;
        }
        return true;
    }

}
