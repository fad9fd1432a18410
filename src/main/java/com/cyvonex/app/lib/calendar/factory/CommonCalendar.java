/*
 * Syncs a general batch of events into the calendar provider. syncCalendar stores the bean and
 * calls startSync, which tells the listener that syncing has started. startSync then reports
 * failure at once for empty data, or submits InsertEventsTask to the shared executor. The task
 * resolves a calendar id for each event, inserts the events one by one and attaches each event's
 * reminders, then reports one overall success or failure. The listener and calendarBean fields are
 * shared with the task, so result callbacks run on the executor thread.
 */
package com.cyvonex.app.lib.calendar.factory;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import app.calendar.CalendarEventUtil;
import app.executor.TaskExecutor;
import log.DebugLog;

import com.cyvonex.app.lib.calendar.core.CalendarHelper;
import com.cyvonex.app.lib.calendar.core.CalendarRemindHelper;
import com.cyvonex.app.lib.calendar.listener.ICalendar;
import com.cyvonex.app.lib.calendar.listener.SyncResultListener;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;

import java.util.List;

public class CommonCalendar implements ICalendar {
    public static final String TAG = "CommonCalendar";
    public Context context;
    /**
     * Read by the task and by the notify methods; notifySuccess and notifyFailed dereference it,
     * so syncCalendar sets it before startSync.
     */
    public CalendarBean calendarBean;

    public SyncResultListener listener;

    public CommonCalendar(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(SyncResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void syncCalendar(String account, CalendarBean calendarBean) {
        // A null bean returns without any listener callback.
        if (calendarBean == null) {
            return;
        }

        this.calendarBean = calendarBean;

        startSync(account, calendarBean);
    }

    @Override
    public void release() {

    }

    public final void startSync(String account, CalendarBean calendarBean) {
        //通知回调开始同步
        notifyStart();

        String studentId = calendarBean.getStudentId();

        // Empty data is reported as a failure right after syncStart, and no task is submitted.
        if (calendarBean.getCalendarData() == null || calendarBean.getCalendarData().size() == 0) {
            notifyResult(false);
            return;
        }

        InsertEventsTask task = new InsertEventsTask(studentId, account);
        // The task reads the calendarBean field when it runs, not the argument passed here.
        TaskExecutor.getInstance().getExecutor().submit(task);
    }

    /**
     * 通知返回数据
     *
     * @param isSuccess 是否成功
     */
    public final void notifyResult(boolean isSuccess) {
        if (isSuccess) {
            notifySuccess();
        } else {
            notifyFailed();
        }
    }

    /**
     * 同步失败
     */
    public final void notifyFailed() {
        if (null != listener) {
            // The failure code 102 and the success code 101 are passed along with the bean's JS
            // callback so the caller can route the result.
            listener.syncFailed(102, "sync error！", calendarBean.getJsCallback());
        }
    }

    /**
     * 同步开始
     */
    public final void notifyStart() {
        if (null != listener) {
            listener.syncStart();
        }
    }

    /**
     * 同步成功
     */
    public final void notifySuccess() {
        if (null != listener) {
            listener.syncSuccess(101, "sync success！", calendarBean.getJsCallback());
        }
    }

    public class InsertEventsTask implements Runnable {
        public String studentId;
        public String accountName;

        public InsertEventsTask(String studentId, String accountName) {
            this.studentId = studentId;
            this.accountName = accountName;
        }

        @Override
        public void run() {
            // Asks CalendarEventUtil for events with calendar ids resolved for this account name.
            List<CalendarEventBean> calendarList = CalendarEventUtil.applyCalendarId(accountName, calendarBean.getCalendarData());
            // Fails when the resolved list is null, empty or a different size from the input, so a
            // single dropped event fails the whole sync.
            if (calendarList == null || calendarList.size() == 0 || calendarList.size() != calendarBean.getCalendarData().size()) {
                DebugLog.debug(TAG, "Sync calendar failed，The reason is that valid data is empty！");
                notifyResult(false);
                return;
            }
            boolean syncEventSuccess = true;

            CalendarHelper helper = new CalendarHelper(context);
            CalendarRemindHelper remindHelper = new CalendarRemindHelper(context);
            for (CalendarEventBean item : calendarList) {
                // Rows are inserted under a fixed account name, while accountName is used only to
                // resolve calendar ids.
                Uri uri = helper.insertEvent("VIPKID课表", studentId, item);
                // ContentUris.parseId takes the new row id from the Uri; a failed event or
                // reminder insert marks the sync as failed, but the loop continues with the rest.
                if (uri == null || !remindHelper.insertRemindersForEvent(ContentUris.parseId(uri), item.getAlarmArray())) {
                    syncEventSuccess = false;
                }
            }

            notifyResult(syncEventSuccess);
        }
    }
}
