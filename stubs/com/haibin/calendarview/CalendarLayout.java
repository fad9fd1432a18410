// Stand-in for CalendarView (com.haibin.calendarview): the layout holding the calendar above its content; expanded it shows the
// month, shrunk the week. The app's back-month number view is the child with id name "back_month_num", if any.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarLayout extends LinearLayout {
    private CalendarView calendarView;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView calendarView() {
        if (calendarView == null) {
            calendarView = find(this);
        }
        return calendarView;
    }

    private static CalendarView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view == null || view.isMonthMode();
    }

    public boolean expand() {
        CalendarView view = calendarView();
        if (view == null || view.isMonthMode()) {
            return false;
        }
        // Switches at once with no animation in this stub; the library's layout slides its content
        // to expand or shrink the calendar.
        view.showMonthView(true);
        return true;
    }

    public boolean shrink() {
        CalendarView view = calendarView();
        if (view == null || !view.isMonthMode()) {
            return false;
        }
        view.showMonthView(false);
        return true;
    }

    public TextView getBackMonthNumView() {
        int id = getResources().getIdentifier("back_month_num", "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }
}
