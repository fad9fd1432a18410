/*
 * Syncs a student's course schedule into the calendar provider by replacing events from a cutoff
 * onward. After notifying start, a non-empty schedule runs InsertCourseEventsTask on the shared
 * executor. That task resolves calendar ids, deletes this student's events from the cutoff, bulk
 * inserts the new events, then reads back their row ids and pairs them with alarm lists to bulk
 * insert reminders. An empty schedule runs ClearCourseEventsTask instead, which removes events
 * from now onward and reports success, failure or no data. The calendarBean and listener fields
 * are shared with the tasks, so result callbacks come from the executor thread.
 */
package com.cyvonex.app.lib.calendar.factory;

import android.content.Context;

import app.calendar.CalendarEventUtil;
import app.executor.TaskExecutor;
import log.DebugLog;

import com.cyvonex.app.lib.calendar.core.CalendarHelper;
import com.cyvonex.app.lib.calendar.core.CalendarRemindHelper;
import com.cyvonex.app.lib.calendar.listener.ICalendar;
import com.cyvonex.app.lib.calendar.listener.SyncResultListener;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarRemindBean;

import java.util.List;

public class CourseCalendar implements ICalendar {
    public static final String TAG = "CourseCalendar";
    public Context context;
    /**
     * Set by syncCalendar before any task runs, because the tasks and the notify methods read it.
     */
    public CalendarBean calendarBean;

    public SyncResultListener listener;

    public CourseCalendar(Context context) {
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

    /**
     * 开始同步操作
     */
    public final void startSync(String account, CalendarBean calendarBean) {
        //通知回调开始同步
        notifyStart();

        String studentId = calendarBean.getStudentId();

        // Unlike CommonCalendar, empty data here means clearing the student's upcoming events
        // rather than reporting failure.
        if (calendarBean.getCalendarData() == null || calendarBean.getCalendarData().size() == 0) {
            ClearCourseEventsTask task = new ClearCourseEventsTask(studentId, account);
            TaskExecutor.getInstance().getExecutor().submit(task);
            return;
        }

        InsertCourseEventsTask task = new InsertCourseEventsTask(studentId, account);
        TaskExecutor.getInstance().getExecutor().submit(task);
    }

    /**
     * 计算插入事件的开始时间，如果第一次课大于当前时间，就以当前时间为开始时间
     */
    public final long computeStartTime(CalendarEventBean firstCourseBean) {
        // Takes the earlier of now and the given course's start. With now at 10:00 and that course
        // at 12:00 the cutoff is 10:00; with the course at 09:00 it is 09:00, so the delete also
        // removes that course's old row before it is re-inserted.
        return Math.min(System.currentTimeMillis(), firstCourseBean.getStartDate());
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
            // callback.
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

    public class InsertCourseEventsTask implements Runnable {
        public String studentId;
        public String accountName;

        public InsertCourseEventsTask(String studentId, String accountName) {
            this.studentId = studentId;
            this.accountName = accountName;
        }

        @Override
        public void run() {
            // Fails unless a calendar id was resolved for every input event, in which case the
            // lists have the same size.
            List<CalendarEventBean> calendarList = CalendarEventUtil.applyCalendarIdAlt(accountName, calendarBean.getCalendarData());
            if (calendarList == null || calendarList.size() == 0 || calendarList.size() != calendarBean.getCalendarData().size()) {
                DebugLog.debug(TAG, "Sync calendar failed，The reason is that valid data is empty！");
                notifyResult(false);
                return;
            }

            // Uses element 0 of the resolved list as the first course to compute the cutoff that
            // both the delete and the read-back use.
            long startTime = computeStartTime(calendarList.get(0));
            CalendarHelper helper = new CalendarHelper(context);
            // Deletion runs before insertion so re-synced courses are not duplicated; its count is
            // not checked.
            helper.deleteEvents(accountName, studentId, startTime);
            // Inserted under a fixed account name, as in CommonCalendar.
            boolean insertEventsSuccess = helper.insertEvents("VIPKID课表", studentId, calendarList);
            DebugLog.debug("CourseCalendar", "insert calendar result is " + insertEventsSuccess);
            //插入事件提醒
            List<CalendarRemindBean> needRemindEvents = CalendarEventUtil.matchAlarms(calendarList, helper.queryRemindBeans(accountName, studentId, startTime));
            // insertAllReminders returns false for an empty list, so when no rows are matched the
            // sync is reported as failed.
            boolean remindSuccess = new CalendarRemindHelper(context).insertAllReminders(needRemindEvents);

            DebugLog.debug("CourseCalendar", "insert calendar's remind result is " + remindSuccess);

            // Success needs both a complete event insert and a complete reminder insert.
            notifyResult(insertEventsSuccess && remindSuccess);
        }
    }

    public class ClearCourseEventsTask implements Runnable {
        public String studentId;
        public String accountName;

        public ClearCourseEventsTask(String studentId, String accountName) {
            this.studentId = studentId;
            this.accountName = accountName;
        }

        @Override
        public void run() {
            CalendarHelper helper = new CalendarHelper(context);

            // Counts this student's events from now onward first, so the delete below can be
            // checked against that count.
            int waitDeleteCount = helper.countEvents(accountName, studentId, System.currentTimeMillis());
            if (waitDeleteCount > 0) {
                int deleteEventCount = helper.deleteEvents(accountName, studentId, System.currentTimeMillis());

                // A mismatch between counted and deleted rows is reported as failure.
                if (deleteEventCount != waitDeleteCount) {
                    notifyFailed();
                } else {
                    notifySuccess();

                }
            } else {
                if (listener != null) {
                    // Code 103 tells the caller that nothing was deleted, which is different from
                    // success or failure.
                    listener.noDataToSync(103, "No data needs to be synchronized", calendarBean.getJsCallback());
                }
            }
        }
    }
}
