/*
 * Writes alarm rows into the calendar provider's Reminders table for events that already exist.
 * Each row ties an event id to a count of minutes before the event, using the alert method.
 * insertAllReminders batches the rows for many events into one bulkInsert, while
 * insertRemindersForEvent inserts one row at a time for a single event. Both return false for an
 * empty or null list.
 */
package com.cyvonex.app.lib.calendar.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import log.DebugLog;

import com.cyvonex.app.lib.calendar.net.bean.CalendarRemindBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarRemindHelper {

    public static final String TAG = "CalendarRemindHelper";
    public ContentResolver resolver;

    public CalendarRemindHelper(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 多个事件的提醒时间集合
     */
    public boolean insertAllReminders(List<CalendarRemindBean> bean) {
        boolean result = false;
        // A null or empty list returns false without calling the provider.
        if (bean != null && bean.size() != 0) {
            ArrayList<ContentValues> values = new ArrayList<>();
            //获取需要操作的提醒的个数
            int allCount = 0;
            for (CalendarRemindBean calendarRemindBean : bean) {
                if (calendarRemindBean == null) {
                    continue;
                }
                for (Integer item : calendarRemindBean.getAlarmArray()) {
                    // Null minute entries are skipped and not counted, so they do not affect the
                    // success check.
                    if (item == null) {
                        continue;
                    }

                    allCount++;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(CalendarContract.Reminders.EVENT_ID, calendarRemindBean.getEventId());
                    contentValues.put(CalendarContract.Reminders.MINUTES, item);
                    contentValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                    values.add(contentValues);
                }
            }

            long startTime = System.currentTimeMillis();
            int insertResult;
            // One batch covers all events; the timing around it is only logged.
            insertResult = resolver.bulkInsert(CalendarContract.Reminders.CONTENT_URI, values.toArray(new ContentValues[]{}));
            long endTime = System.currentTimeMillis();
            DebugLog.debug(TAG, "Inserting the calendar reminder takes " + (endTime - startTime) + "ms");

            // Succeeds only when the provider wrote one row per non-null minute entry; for
            // example, two events with [10, 30] and [15] expect 3. If every entry is null, 0
            // equals 0 and the result is true.
            result = insertResult == allCount;
        }
        return result;
    }

    /**
     * 添加一个事件的提醒时间
     *
     * @param eventId       事件Id
     * @param alarmMinArray 需要提醒的时间数据
     * @return 结果
     */
    public boolean insertRemindersForEvent(long eventId, List<Integer> alarmMinArray) {
        // A non-positive id is rejected before any provider call.
        if (eventId <= 0) {
            return false;
        }

        boolean result = false;
        if (alarmMinArray != null && alarmMinArray.size() != 0) {
            // Starts true and turns false on any failed insert; the loop keeps going, so one
            // failure does not stop the remaining reminders.
            result = true;
            for (Integer item : alarmMinArray) {
                // Null entries are skipped, so a list holding only nulls still returns true.
                if (item == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                values.put(CalendarContract.Reminders.MINUTES, item);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
                if (uri == null) {
                    result = false;
                }
            }
            DebugLog.debug("CalendarHelper", " add a calendar remind time,the result is " + result);
        }

        return result;
    }
}
