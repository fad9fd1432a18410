/*
 * Turns a text view into a tappable course tag: bindTag sets the label, a rounded background built
 * from a color string, and a click that opens a route link and records the click for analytics.
 */
package com.cyvonex.app.subclass.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.appengine.utils.ApplicationHelper;

import app.nav.RouterManager;
import app.common2.DisplayUtils2;

public class CourseTagHelper {

    public static GradientDrawable createTagBackground(String backgroundColor) {
        GradientDrawable bg = new GradientDrawable();
        // Color.parseColor throws on a string it cannot parse and on null; bindTag catches that.
        bg.setColor(Color.parseColor(backgroundColor));
        int corner = DisplayUtils2.dpToPx(ApplicationHelper.getAppContext(), 16f);
        // Eight values because each corner takes an x and a y radius, all 16dp here.
        bg.setCornerRadii(new float[]{
                corner,
                corner,
                corner,
                corner,
                corner,
                corner,
                corner,
                corner,
        });
        return bg;
    }

    @SensorsDataInstrumented
    public static void onTagClicked(String link, View clicked) {
        RouterManager.getInstance().buildPostcard(link).navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
    }

    public static void bindTag(TextView tagView, String link, String text, String bgColor) {
        // An empty or null text falls back to the default label.
        tagView.setText(TextUtils.isEmpty(text) ? "去选课" : text);
        try {
            tagView.setBackground(createTagBackground(bgColor));
        } catch (Exception e) {
            // Any failure building the color background, such as "#12" or null, switches to the
            // fixed drawable.
            tagView.setBackgroundResource(R.drawable.m_sub_course_item_course_tv_choose_bg);
        }
        if (TextUtils.isEmpty(link)) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout, and clearing the
            // listener stops a previously bound link from still being opened.
            tagView.setVisibility(View.INVISIBLE);
            tagView.setOnClickListener(null);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setOnClickListener(clicked -> onTagClicked(link, clicked));
        }
    }
}
