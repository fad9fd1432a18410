/*
 * Sends two click events: a fixed dashboard event with no properties, and a title event that
 * carries the clicked title and its link as the $title and $url properties.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.ViptrackEvent;

public class LearningTracker {

    public static void trackDashboardClick(Context context) {
        ViptrackEvent event = ViptrackEvent.Builder.create("LearningDataDashboard_click").build();
        event.track(context);
    }


    public static void trackTitleClick(Context context, String titleName, String link){
        PageTriggerEvent.Builder builder = new PageTriggerEvent.Builder("parent_mjcourse_title_click");
        builder.put("$title", titleName);
        builder.put("$url", link);
        PageTriggerEvent event = builder.build();
        event.track(context);
    }
}
