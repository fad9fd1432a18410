/*
 * Wraps the calendar provider's Events table for one student's events. buildEventValues turns an
 * event bean into a row, and insertEvent and insertEvents write rows through a sync-adapter URI
 * for a local account. Each row is tagged with the student id in SYNC_DATA1 and the class id in
 * SYNC_DATA2. countEvents, queryRemindBeans and deleteEvents all filter on calendar id, that
 * SYNC_DATA1 tag and a start time at or after a cutoff, so rows written here can be found again by
 * the same key. Every method uses the resolver taken from the Context in the constructor and skips
 * the provider call when it is null.
 */
package com.cyvonex.app.lib.calendar.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import log.DebugLog;

import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarRemindBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {
    public static final String TAG = "CalendarHelper";
    /**
     * Taken once from the Context; every method reads it and guards against null before calling
     * the provider.
     */
    public ContentResolver resolver;

    public CalendarHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * @param calendarId 日历Id
     * @param studentId  学生Id
     * @param startTime  开始时间
     */
    public int deleteEvents(String calendarId, String studentId, long startTime) {
        int count = 0;
        if (resolver != null) {
            // Matches only this student's events in the given calendar that start at or after
            // startTime, so events that started earlier are kept.
            String selectionEvent = CalendarContract.Events.CALENDAR_ID + " = ? AND "
                    + CalendarContract.Events.SYNC_DATA1 + " = ? AND "
                    + CalendarContract.Events.DTSTART + " >= ?";

            String[] selectionArgs = new String[]{calendarId, studentId, Long.toString(startTime)};

            // Returns the number of rows removed; ClearCourseEventsTask compares it with
            // countEvents under the same filter.
            count = resolver.delete(CalendarContract.Events.CONTENT_URI, selectionEvent, selectionArgs);
            DebugLog.debug(TAG, "共删除" + count + "个日历事件");
        }
        return count;
    }

    /**
     * Builds one Events row from the bean, with the student id and the class id kept in sync
     * columns so later queries can find and pair the rows.
     */
    public final ContentValues buildEventValues(String studentId, CalendarEventBean calendarEventBean) {
        ContentValues eventValues = new ContentValues();
        // 是否有闹钟
        eventValues.put(CalendarContract.Events.HAS_ALARM, true);
        // 结束时间
        eventValues.put(CalendarContract.Events.DTEND, calendarEventBean.getEndDate());
        // 开始时间
        eventValues.put(CalendarContract.Events.DTSTART, calendarEventBean.getStartDate());

        // 学生Id
        eventValues.put(CalendarContract.Events.SYNC_DATA1, studentId);
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendarEventBean.getCalendarId());
        // Uses the device's default zone at build time, because the calendar provider requires an
        // event timezone on insert.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // 改为标识 每次课的Id
        eventValues.put(CalendarContract.Events.SYNC_DATA2, calendarEventBean.getOnlineClassId());
        // 标题
        eventValues.put(CalendarContract.Events.TITLE, calendarEventBean.getTitle());

        // Notes and location are only put when non-empty, so an empty value leaves the column
        // unset rather than storing an empty string.
        if (!TextUtils.isEmpty(calendarEventBean.getNotes())) {
            eventValues.put(CalendarContract.Events.DESCRIPTION, calendarEventBean.getNotes());
        }

        if (!TextUtils.isEmpty(calendarEventBean.getLocation())) {
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, calendarEventBean.getLocation());
        }
        return eventValues;
    }

    /**
     * Marks the caller as a sync adapter for a local account named accountName; sync columns such
     * as SYNC_DATA1 and SYNC_DATA2 are only stored when written this way, so inserts use this URI
     * while queries and deletes use the plain CONTENT_URI.
     */
    public final Uri buildAccountUri(String accountName) {
        return CalendarContract.Events.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
    }

    /**
     * 插入多条事件
     */
    public boolean insertEvents(String account, String studentId, List<CalendarEventBean> list) {
        ArrayList<ContentValues> values = new ArrayList<>();
        // 成功的个数统计
        int successCount = 0;
        if (resolver != null) {
            for (CalendarEventBean beans : list) {
                // Null beans are skipped but still counted in list.size() below, so a list holding
                // any null entry makes the result false.
                if (beans == null) {
                    continue;
                }
                ContentValues eventValues = buildEventValues(studentId, beans);
                values.add(eventValues);
            }
            // All rows go in one bulkInsert call, which returns how many rows were written.
            successCount = resolver.bulkInsert(buildAccountUri(account), values.toArray(new ContentValues[]{}));
        }

        // True only if every element became a row; an empty list gives true, and with a null
        // resolver only an empty list gives true.
        return successCount == list.size();
    }


    /**
     * 添加一条事件
     *
     * @param calendarEventBean 日历事件 Bean
     */
    public Uri insertEvent(String account, String studentId, CalendarEventBean calendarEventBean) {
        // A null bean returns null before any provider work.
        if (calendarEventBean == null) {
            return null;
        }
        ContentValues eventValues = buildEventValues(studentId, calendarEventBean);

        if (resolver != null) {
            // The returned Uri ends in the new event's row id, which CommonCalendar parses to
            // attach reminders to that event.
            return resolver.insert(buildAccountUri(account), eventValues);
        }

        return null;
    }

    /**
     * 统计指定条件的事件数量
     *
     * @param calendarId 日历Id
     * @param studentId  学生Id
     * @param st         查询的开始时间
     * @return 数量
     */
    public int countEvents(String calendarId, String studentId, long st) {
        Cursor cursorUser = null;

        if (resolver != null) {
            // Same filter as deleteEvents, so at the same cutoff this count predicts how many rows
            // that call should remove.
            String selectionEvent = " " + CalendarContract.Events.CALENDAR_ID + " = ? AND "
                    + CalendarContract.Events.SYNC_DATA1 + " = ? AND "
                    + CalendarContract.Events.DTSTART + " >= ?";
            String[] selectionArgs = new String[]{calendarId, studentId, Long.toString(st)};
            // A null projection reads all columns, although only the row count is used.
            cursorUser = resolver.query(CalendarContract.Events.CONTENT_URI, null, selectionEvent, selectionArgs, null);
        }

        int count = 0;
        if (cursorUser != null) {
            count = cursorUser.getCount();
            // Closed here because only the count is needed; a null cursor leaves the count at 0.
            cursorUser.close();
        }

        return count;
    }


    /**
     * 查询事件的相关数据
     *
     * @param calendarId 日历Id
     * @param studentId  学生Id
     * @param st         查询的开始时间
     * @return 相关数据
     */
    public List<CalendarRemindBean> queryRemindBeans(String calendarId, String studentId, long st) {

        Cursor cursor = null;
        List<CalendarRemindBean> list = new ArrayList<>();
        if (resolver != null) {
            // Same student, calendar and cutoff filter as deleteEvents, so after a delete and
            // reinsert it returns the newly inserted rows.
            String selectionEvent = " " + CalendarContract.Events.CALENDAR_ID + " = ? AND "
                    + CalendarContract.Events.SYNC_DATA1 + " = ? AND "
                    + CalendarContract.Events.DTSTART + " >= ?";
            String[] selectionArgs = new String[]{calendarId, studentId, Long.toString(st)};

            // Row ids are read back here because bulkInsert returns only a count, and reminders
            // need each event's id.
            cursor = resolver.query(CalendarContract.Events.CONTENT_URI, null, selectionEvent, selectionArgs, null);
        }

        if (cursor != null) {
            // moveToFirst is false when no rows match, leaving the list empty.
            if (cursor.moveToFirst()) {
                do {
                    CalendarRemindBean bean = new CalendarRemindBean();
                    // Each bean gets only the event row id and class id; CourseCalendar passes the
                    // list to CalendarEventUtil.matchAlarms with the inserted beans to pair them
                    // with alarm minutes.
                    bean.setEventId(cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID)));
                    bean.setOnlineClassId(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.SYNC_DATA2)));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return list;
    }
}
