/*
 * Manages one local calendar in the Android Calendar provider. Every method finds that calendar by
 * the same three-way AND match on calendar name, account name and display name. exists and
 * getCalendarId read the Calendars table. insertCalendar calls exists first, so a second insert
 * for the same triple is skipped. deleteCalendar removes all rows that match. Each method returns
 * false or null for a null resolver instead of touching the provider.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.log.VipLog;

public class CalendarAccountUtil {
    public static final String TAG = "AccountUtil";

    //判断该账号是否存在
    public static boolean exists(final ContentResolver resolver, String calendarName, String vipAccountName, String calendarDisplayName) {
        // Stays null when the resolver is null, so the count below stays 0 and the method answers
        // false.
        Cursor cursor = null;
        if (resolver != null) {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, CalendarContract.Calendars.NAME + "=?"
                    + " AND " + CalendarContract.Calendars.ACCOUNT_NAME + "=?"
                    + " AND " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?", new String[]{calendarName, vipAccountName, calendarDisplayName}, null);
        }
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        // Any number of matching rows counts as existing, including duplicates of the same triple.
        return count > 0;
    }

    //插入一个账户
    public static boolean insertCalendar(final ContentResolver resolver, String calendarName, String vipAccountName, String calendarDisplayName) {
        // Stays false both for a null resolver and when the calendar already exists, so a false
        // result does not by itself mean the calendar is missing.
        boolean insertResult = false;
        if (resolver != null) {
            boolean exists = exists(resolver, calendarName, vipAccountName, calendarDisplayName);
            if (!exists) {
                final ContentValues values = new ContentValues();
                values.put(CalendarContract.Calendars.VISIBLE, 1);
                values.put(CalendarContract.Calendars.NAME, calendarName);
                values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
                values.put(CalendarContract.Calendars.OWNER_ACCOUNT, vipAccountName);
                values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
                values.put(CalendarContract.Calendars.ACCOUNT_NAME, vipAccountName);
                // ACCOUNT_TYPE_LOCAL marks the calendar as belonging to a device-only account
                // rather than one kept in step with a server.
                values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
                values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
                Uri uri = CalendarContract.Calendars.CONTENT_URI;
                // The Calendar provider only lets a sync adapter create calendars, so the URI
                // carries CALLER_IS_SYNCADAPTER together with the account name and type it writes
                // as.
                uri = uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, vipAccountName)
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                        .build();
                Uri uri2 = resolver.insert(uri, values);
                // insert returns null when the provider rejects the row, which turns into false
                // here.
                insertResult = uri2 != null;
            }
        }
        return insertResult;
    }

    //删除账户
    public static boolean deleteCalendar(final ContentResolver resolver, String calendarName, String vipAccountName, String calendarDisplayName) {
        int deleteCount = 0;
        if (resolver != null) {
            // Removes every row matching the triple, so duplicates go together; the logged and
            // returned count is the number of rows removed.
            deleteCount = resolver.delete(CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.NAME + "=?"
                    + " AND " + CalendarContract.Calendars.ACCOUNT_NAME + "=?"
                    + " AND " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?", new String[]{calendarName, vipAccountName, calendarDisplayName});
            VipLog.debug(TAG, "共删除" + deleteCount + "个eduapp账户");
        }
        return deleteCount > 0;
    }

    // 获取calId
    public static String getCalendarId(ContentResolver resolver, String calendarName, String vipAccountName, String calendarDisplayName) {
        String calId = null;
        Cursor cursor = null;
        if (resolver != null) {
            cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, CalendarContract.Calendars.NAME + "=?"
                    + " AND " + CalendarContract.Calendars.ACCOUNT_NAME + "=?"
                    + " AND " + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + "=?", new String[]{calendarName, vipAccountName, calendarDisplayName}, null);
        }
        // Only the first matching row is read; with duplicate rows, which id comes back depends on
        // the provider's row order.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(CalendarContract.Calendars._ID);
            // getColumnIndex gives -1 when the column is absent, which leaves calId null.
            if (columnIndex >= 0) {
                calId = cursor.getString(columnIndex);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return calId;
    }
}
