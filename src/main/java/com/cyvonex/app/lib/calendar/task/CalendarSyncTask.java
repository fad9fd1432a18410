/*
 * Runs one calendar sync off the main thread: it deletes the student's events from a start time
 * onward, inserts the new events, then builds reminders by matching the new events against the
 * reminders found from that start time. Progress reaches the caller through SyncCallback, with
 * syncOnStart fired in onPreExecute before the background work and syncOnSuccess or syncOnFailed
 * fired afterwards on the main thread.
 */
package com.cyvonex.app.lib.calendar.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvonex.app.lib.calendar.core.CalendarHelper;
import com.cyvonex.app.lib.calendar.core.CalendarRemindHelper;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarRemindBean;

import app.log.VipLog;

import app.calendar.CalendarEventUtil;

import java.util.List;

/**
 * 功能描述 ：执行同步操作
 */
public class CalendarSyncTask extends AsyncTask<List<CalendarEventBean>, Void, Boolean> {

    public static final String TAG = "CalendarSyncTask";

    /**
     * 同步课程日历数量上限
     */
    public static final int SYNC_LIMIT = 30;

    public Context context;

    public String studentId;

    public String calendarId;

    public SyncCallback callback;

    public CalendarSyncTask(Context context, String studentId, String calendarId, SyncCallback listener) {
        // A null context or an empty studentId or calendarId fails here with a RuntimeException; a
        // null listener is allowed and only silences the callbacks.
        if (context == null || TextUtils.isEmpty(studentId) || TextUtils.isEmpty(calendarId)) {
            throw new RuntimeException("parameter can't be empty");
        }

        this.context = context;
        this.callback = listener;
        this.studentId = studentId;
        this.calendarId = calendarId;
    }

    /**
     * 在后台线程中把事件写入日历并插入提醒，两者都成功时返回true
     *
     * @param arr 事件数组
     */
    @Override
    public Boolean doInBackground(List<CalendarEventBean>... arr) {

        // The fields are public and can be reassigned after construction, so the ids are checked
        // again before any calendar work.
        if (TextUtils.isEmpty(studentId)) {
            VipLog.debug(TAG,"Sync calendar failed，The reason is that studentId is empty！");
            return false;
        }

        if (TextUtils.isEmpty(calendarId)) {
            VipLog.debug(TAG,"Sync calendar failed，The reason is that calendarId is empty！");
            return false;
        }

        List<CalendarEventBean> studentEvents = CalendarEventUtil.applyCalendarIdAlt(calendarId, arr[0]);

        // Fails the whole sync when the result is empty or its size differs from the input, for
        // example 5 events in and 4 out, so partial data never replaces the existing events.
        if (studentEvents == null || studentEvents.size() == 0 || studentEvents.size() != arr[0].size()) {
            VipLog.debug(TAG,"Sync calendar failed，The reason is that valid data is empty！");
            return false;
        }

        //取当前时间与首节课开课时间中较小的一个作为起始时间
        long calendarMinimumStartDate = clampStartTime(studentEvents.get(0));
        CalendarHelper helper = new CalendarHelper(context);
        //删除该学生从起始时间起的已有事件
        helper.deleteEvents(calendarId, studentId, calendarMinimumStartDate);

        // The delete above runs first so the insert does not add copies next to events the student
        // already has from that time on.
        boolean insertResult = helper.insertEvents("", studentId, studentEvents);

        VipLog.debug(TAG,"insert calendar result is " + insertResult);

        //获取已有课程的提醒
        List<CalendarRemindBean> oldReminders = helper.queryRemindBeans(calendarId, studentId, calendarMinimumStartDate);
        //转换为新提醒
        List<CalendarRemindBean> newReminders = CalendarEventUtil.matchAlarms(studentEvents, oldReminders);
        boolean reminderResult = new CalendarRemindHelper(context).insertAllReminders(newReminders);
        VipLog.debug(TAG,"insert calendar's remind result is " + reminderResult);

        // Both steps always run, even after a failed insert; the task succeeds only when both
        // report true.
        return insertResult && reminderResult;
    }

    /**
     * 取当前时间与首节课开始时间中较小的一个
     */
    public final long clampStartTime(CalendarEventBean firstClass) {
        // With now at 10:00 and the first class at 09:00 the result is 09:00; with the first class
        // tomorrow the result is now, so events before this time are left alone.
        return Math.min(System.currentTimeMillis(), firstClass.getStartDate());
    }

    //doInBackground执行完后自动调用
    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Without a callback the result is dropped; aBoolean is never null, because doInBackground
        // returns only literals or a boolean expression.
        if (callback == null) {
            return;
        }
        if (aBoolean) callback.syncOnSuccess();
        else callback.syncOnFailed();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.syncOnStart();
        }
    }

    /**
     * EmasCalendarTask's implementation uses these calls to set and clear its busy flag and to
     * move on to the next queued student.
     */
    public interface SyncCallback {

        void syncOnStart();

        void syncOnSuccess();

        void syncOnFailed();
    }


}
