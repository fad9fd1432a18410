/*
 * Binds one course record per list row from an untyped list: each item is cast to
 * CourseRecordInfo, its teacher photo is loaded as a circle, and time, course name and book type
 * are filled. A row click opens the record's jump link and sends the same detail-click event as
 * the confirmation list. Unlike that list, no confirmation state is shown.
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
import com.cyvonex.app.home.model.CourseRecordInfo;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

import imageload.ImageTransitions;
import app.nav.RouterManager;
import tracking2.ViptrackEvent;

/**
 * 课程记录列表
 */

public class CourseRecordAdapter extends SimpleAdapter {
    public Context context;

    public CourseRecordAdapter(Context context, ArrayList mData, int mLayoutId) {
        super(context, mData, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, Object object) {
        // The list is a raw type, so every item must be a CourseRecordInfo; any other object fails
        // here with a ClassCastException.
        final CourseRecordInfo  recordInfo = (CourseRecordInfo) object;
        ImageView userPhoto = (ImageView) holder.getView(R.id.img_head_portrait);
        String teacherPhoto = recordInfo.getTeacherPhoto();
        // A null photo URL becomes an empty string; placeholder and error share one default
        // drawable.
        Glide.with(context).load(teacherPhoto == null ? "" : teacherPhoto).centerCrop()
                .placeholder(R.drawable.m_home_default_circle_radius14_bg)
                .error(R.drawable.m_home_default_circle_radius14_bg)
                .transition(ImageTransitions.defaultTransition())
                .transform(new GlideCircleTransform(context))
                .into(userPhoto);
        holder.setText(R.id.txv_course_time, recordInfo.getTimeTag());
        // Name and type views are shown only when their text is non-empty. Visibility is set in
        // both directions, so the row depends only on this record.
        if (!TextUtils.isEmpty(recordInfo.getCourseName())) {
            holder.setVisible(R.id.txv_course_name, true);
            holder.setText(R.id.txv_course_name, recordInfo.getCourseName());
        } else {
            holder.setVisible(R.id.txv_course_name, false);
        }
        if (!TextUtils.isEmpty(recordInfo.getBookTypeName())) {
            holder.setVisible(R.id.txv_course_type, true);
            holder.setText(R.id.txv_course_type, recordInfo.getBookTypeName());
        } else {
            holder.setVisible(R.id.txv_course_type, false);
        }
        holder.getView(R.id.rl_item_course).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Without a jump link, a click does nothing beyond the view-click report below;
                // the event sends the book type name as $url_path.
                if (!TextUtils.isEmpty(recordInfo.getJumpLink())) {
                    RouterManager.getInstance().buildPostcard(recordInfo.getJumpLink()).navigation();
                    ViptrackEvent.Builder.create("parent_app_confirm_course_detail_click").put("$url_path", recordInfo.getBookTypeName()).build()
                            .track(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
