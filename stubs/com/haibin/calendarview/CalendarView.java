// Stand-in for CalendarView (com.haibin.calendarview): the calendar: today, the selected day, the month (or, when
// shrunk, the week) on show, with the day views named by the layout's month_view / week_view attributes; a
// horizontal fling moves to the next or previous month (week); scheme days carry markers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final MonthView monthView;
    private final WeekView weekView;
    private final GestureDetector gestureDetector;
    private Calendar currentDate;
    private Calendar selectedCalendar;
    private int shownYear;
    private int shownMonth;
    private boolean monthMode = true;
    private Calendar minDate = CalendarUtil.of(1971, 1, 1);
    private Calendar maxDate = CalendarUtil.of(2055, 12, 31);
    private Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        currentDate = CalendarUtil.of(java.util.Calendar.getInstance());
        selectedCalendar = CalendarUtil.of(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
        shownYear = currentDate.getYear();
        shownMonth = currentDate.getMonth();
        monthView = (MonthView) makeView(context, attr(attrs, "month_view"), new SimpleMonthView(context));
        weekView = (WeekView) makeView(context, attr(attrs, "week_view"), new SimpleWeekView(context));
        monthView.mDelegate = this;
        weekView.mDelegate = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekView.setVisibility(GONE);
        // A fling only redraws the next or previous month or week in this stub, with no slide; the
        // library pages its month and week views in ViewPagers.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                step(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        refresh();
    }

    private static String attr(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static View makeView(Context context, String className, View fallback) {
        if (className == null || className.length() == 0) {
            return fallback;
        }
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void step(int direction) {
        if (monthMode) {
            java.util.Calendar jc = java.util.Calendar.getInstance();
            jc.clear();
            jc.set(shownYear, shownMonth - 1, 1);
            jc.add(java.util.Calendar.MONTH, direction);
            Calendar first = CalendarUtil.of(jc);
            if (first.compareTo(CalendarUtil.of(maxDate.getYear(), maxDate.getMonth(), 1)) > 0
                    || first.compareTo(CalendarUtil.of(minDate.getYear(), minDate.getMonth(), 1)) < 0) {
                return;
            }
            shownYear = first.getYear();
            shownMonth = first.getMonth();
            refresh();
            if (monthChangeListener != null) {
                monthChangeListener.onMonthChange(shownYear, shownMonth);
            }
        } else {
            java.util.Calendar jc = CalendarUtil.toJava(selectedCalendar);
            jc.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
            Calendar day = CalendarUtil.of(jc);
            if (!inRange(day)) {
                return;
            }
            select(day, false);
            if (weekChangeListener != null) {
                weekChangeListener.onWeekChange(CalendarUtil.weekOf(day));
            }
        }
    }

    private boolean inRange(Calendar day) {
        return day.compareTo(minDate) >= 0 && day.compareTo(maxDate) <= 0;
    }

    private void decorate(List<Calendar> days, int year, int month) {
        for (Calendar day : days) {
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            day.setCurrentDay(day.isSameDay(currentDate));
            Calendar scheme = schemeDates.get(day.toString());
            if (scheme != null) {
                day.setScheme(scheme.getScheme() != null && scheme.getScheme().length() > 0 ? scheme.getScheme() : "\u8bb0");
                day.setSchemeColor(scheme.getSchemeColor());
            }
        }
    }

    private void refresh() {
        List<Calendar> month = CalendarUtil.monthGrid(shownYear, shownMonth);
        decorate(month, shownYear, shownMonth);
        monthView.setup(month);
        List<Calendar> week = CalendarUtil.weekOf(selectedCalendar);
        decorate(week, selectedCalendar.getYear(), selectedCalendar.getMonth());
        weekView.setup(week);
    }

    void onDayTapped(Calendar day) {
        if (!inRange(day)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        selectedCalendar = CalendarUtil.of(day.getYear(), day.getMonth(), day.getDay());
        selectedCalendar.setCurrentDay(selectedCalendar.isSameDay(currentDate));
        selectedCalendar.setCurrentMonth(true);
        Calendar scheme = schemeDates.get(selectedCalendar.toString());
        if (scheme != null) {
            selectedCalendar.setScheme(scheme.getScheme());
            selectedCalendar.setSchemeColor(scheme.getSchemeColor());
        }
        boolean monthChanged = shownYear != day.getYear() || shownMonth != day.getMonth();
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        refresh();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selectedCalendar, isClick);
        }
    }

    /** Shows the month (true) or the selected day's week (false). */
    void showMonthView(boolean month) {
        if (monthMode == month) {
            return;
        }
        monthMode = month;
        monthView.setVisibility(month ? VISIBLE : GONE);
        weekView.setVisibility(month ? GONE : VISIBLE);
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
    }

    boolean isMonthMode() {
        return monthMode;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = CalendarUtil.of(minYear, minYearMonth, minYearDay);
        maxDate = CalendarUtil.of(maxYear, maxYearMonth, maxYearDay);
        refresh();
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = CalendarUtil.of(year, month, day);
        if (inRange(target)) {
            select(target, false);
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        refresh();
    }

    /** Makes the given date "today" (e.g. the server's date). */
    public void updateCurrentDate(Date date) {
        java.util.Calendar jc = java.util.Calendar.getInstance();
        jc.setTime(date);
        currentDate = CalendarUtil.of(jc);
        refresh();
    }

    public int getCurDay() {
        return currentDate.getDay();
    }

    public int getCurMonth() {
        return currentDate.getMonth();
    }

    public int getCurYear() {
        return currentDate.getYear();
    }

    /** Today. */
    public Calendar getCurCalendar() {
        Calendar today = CalendarUtil.of(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        return today;
    }

    public Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /** The days of the month on show. */
    public List<Calendar> getCurrentMonthCalendars() {
        List<Calendar> days = new ArrayList<>();
        int count = CalendarUtil.getMonthDaysCount(shownYear, shownMonth);
        for (int d = 1; d <= count; d++) {
            Calendar day = CalendarUtil.of(shownYear, shownMonth, d);
            day.setCurrentMonth(true);
            day.setCurrentDay(day.isSameDay(currentDate));
            days.add(day);
        }
        return days;
    }

    /** The plain month view used when the layout names none. */
    private static final class SimpleMonthView extends MonthView {
        SimpleMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        /**
         * Draws only the day number in this stub; the library's DefaultMonthView also draws the
         * lunar date or festival below it and the scheme text.
         */
        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine + y,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /** The plain week view used when the layout names none. */
    private static final class SimpleWeekView extends WeekView {
        SimpleWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawRect(x, 0, x + mItemWidth, mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
