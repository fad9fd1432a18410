/*
 * Binds one course-confirmation record per list row: it loads the teacher photo as a circle, fills
 * time, course name and book type, and shows a confirmed or unconfirmed label with the confirm
 * time. A row click opens the record's jump link through the router and sends a tracking event.
 * The record is captured as final, so the click listener reads the record bound in that same call.
 */
package com.cyvonex.app.home.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.home.R;
import com.cyvonex.app.home.model.TimeTableConfirmRecordInfo;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import imageload.ImageTransitions;
import app.nav.RouterManager;
import tracking2.ViptrackEvent;

/**
 * 课程确认记录列表
 */

public class CourseConfirmListAdapter extends SimpleAdapter<TimeTableConfirmRecordInfo> {

    public Context context;

    public CourseConfirmListAdapter(Context context, ArrayList<TimeTableConfirmRecordInfo> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final TimeTableConfirmRecordInfo recordInfo) {
        ImageView userPhoto = (ImageView) holder.getView(R.id.img_head_portrait);
        String teacherPhoto = recordInfo.teacherPhoto;
        // A null photo URL is swapped for an empty string; one default circle drawable serves as
        // both placeholder and error image, so a missing or failed photo shows it.
        Glide.with(context).load(teacherPhoto == null ? "" : teacherPhoto).centerCrop()
                .placeholder(R.drawable.m_home_default_circle_radius14_bg)
                .error(R.drawable.m_home_default_circle_radius14_bg)
                .transition(ImageTransitions.defaultTransition())
                .transform(new GlideCircleTransform(context))
                .into(userPhoto);
        holder.setText(R.id.txv_course_time, recordInfo.timeTag);
        // Both branches set visibility, so whether the name shows depends only on this record and
        // not on what the view held before; the type block below follows the same rule.
        if (!TextUtils.isEmpty(recordInfo.courseName)) {
            holder.setVisible(R.id.txv_course_name, true);
            holder.setText(R.id.txv_course_name, recordInfo.courseName);
        } else {
            holder.setVisible(R.id.txv_course_name, false);
        }
        if (!TextUtils.isEmpty(recordInfo.bookTypeName)) {
            holder.setVisible(R.id.txv_course_type, true);
            holder.setText(R.id.txv_course_type, recordInfo.bookTypeName);
        } else {
            holder.setVisible(R.id.txv_course_type, false);
        }
        // A confirmed record shows the confirmed label plus its confirm time; otherwise the
        // unconfirmed label is shown and the time view is hidden.
        if (recordInfo.isConfirmed) {
            holder.setText(R.id.txv_isconfirm, "已确认");
            holder.setVisible(R.id.txv_confirm_time, true);
            holder.setText(R.id.txv_confirm_time, recordInfo.confirmedTime);
        } else {
            holder.setText(R.id.txv_isconfirm, "未确认");
            holder.setVisible(R.id.txv_confirm_time, false);
        }
        holder.getView(R.id.rl_item_course).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Navigation and the detail-click event happen only with a non-empty jump link;
                // the event carries the book type name under $url_path.
                if (!TextUtils.isEmpty(recordInfo.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(recordInfo.jumpLink).navigation();
                    ViptrackEvent.Builder.create("parent_app_confirm_course_detail_click").put("$url_path", recordInfo.bookTypeName).build()
                            .track(context);
                }
                // The view click itself is reported on every click, link or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
