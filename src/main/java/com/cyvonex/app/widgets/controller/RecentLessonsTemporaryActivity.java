/*
 * Handles taps on the widget. It reads the action and source from the launching intent, records a
 * tracking event for the action, and returns the in-app route for login, the booking list or the
 * schedule. An unknown action tracks nothing and returns an empty URL.
 */
package com.cyvonex.app.widgets.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvonex.app.router.controller.AbstractOuterDispatchActivity;

import tracking2.ViptrackEvent;

public class RecentLessonsTemporaryActivity extends AbstractOuterDispatchActivity {

    public String action;
    public String from;
    public static final String EXTRA_ACTION = "aciton";
    public static final String EXTRA_FROM = "from";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_BOOKLIST = "booklist";
    public static final String ACTION_SCHEDULE = "schedule";
    public static final String FROM_LIST = "from_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public String resolveDispatchUrl() {
        // Both fields are set here and read by trackAction and buildUrl, so those two must run
        // after these reads.
        action = getIntent().getStringExtra(EXTRA_ACTION);
        from = getIntent().getStringExtra(EXTRA_FROM);
        trackAction();
        return buildUrl();
    }

    public final String buildUrl() {
        switch (action) {
            case ACTION_LOGIN:
                return "vkparentfast://user/login";
            case ACTION_BOOKLIST:
                return "vkparentfast://class/booklist";
            case ACTION_SCHEDULE:
                return "vkparentfast://class/schedule";
            default:
                return "";

        }
    }

    public final void trackAction() {
        switch (action) {
            case ACTION_LOGIN:
                ViptrackEvent.Builder.create("parent_app_widget_login").build().track(this);
                break;
            case ACTION_BOOKLIST:
                ViptrackEvent.Builder.create("parent_app_widget_book_class").build().track(this);
                break;
            case ACTION_SCHEDULE:
                // A schedule tap from a list row, whose fill-in intent in
                // RecentLessonsAdapterService sets FROM_LIST, records a different event from other
                // schedule taps.
                if (TextUtils.equals(from, FROM_LIST)) {
                    ViptrackEvent.Builder.create("parent_app_widget_class_click").build().track(this);
                } else {
                    ViptrackEvent.Builder.create("parent_app_widget_schedule_click").build().track(this);

                }
                break;
            default:
                break;

        }
    }
}
