/*
 * Turns push messages on the booked-class topic into system calendar syncs, one student at a time.
 * A received studentId passes through a per-student throttled subscriber, so a burst of messages
 * leads to one fetch of that student's booked classes, and the fetched bean is stored in
 * pendingCourses keyed by studentId. pollCourseToSync takes one stored bean and hands it to
 * syncCalendarEvents, whose CalendarSyncTask callbacks clear busy and poll again, so queued
 * students are processed one after another. init must run first so application is set;
 * checkPermissionsAndFetch does nothing while it is null.
 */
package com.cyvonex.app.lib.calendar.task;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.lib.calendar.core.CalendarHelper;
import com.cyvonex.app.lib.calendar.net.CalendarService;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEmasBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.cyvonex.app.lib.calendar.net.bean.EmasBean;
import com.cyvonex.app.lib.rc.iinterface.DownlinkDataListener;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.log.VipLog;

import app.calendar.CalendarAccountUtil;

import calendar.remind.RemindDataLoader;

import app.permission.PermissionUtils;

import app.event.EventReporter;

import app.calendar4.CalendarSyncTrigger;

import app.remoteconfig2.RemoteConfigManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 功能描述 ：接入Emas消息，同步课表
 */
public class EmasCalendarTask {

    public static final String TAG = "EmasCalendarTask";

    /**
     * Topic name under which init registers the downlink listener with RemoteConfigManager.
     */
    public static final String BOOK_CLASS_TOPIC = "parent-mq-bookclass";

    /**
     * True from syncOnStart until the task's success or failure callback; while it is set,
     * queueCourse only stores the bean and leaves polling to that callback.
     */
    public boolean busy;

    public DownlinkDataListener downlinkListener;

    public Application application;

    /**
     * One live subscriber per studentId, added when its throttled Observable is subscribed and
     * removed when that student's request succeeds or fails, so the next message after a finished
     * request builds a fresh one.
     */
    public HashMap<String, Subscriber<String>> subscribers = new HashMap<>();
    /**
     * Latest fetched courses per studentId waiting to be synced; a second bean for the same
     * student replaces the first, so only the newest one is synced.
     */
    public ConcurrentHashMap<String, CalendarEmasBean> pendingCourses = new ConcurrentHashMap<>();

    public void init(Application app) {
        application = app;
        //注册同步日历监听
        if (downlinkListener == null) {
            // Calling init again updates application but registers no second listener, because the
            // listener is created only while the field is null.
            downlinkListener = new DownlinkDataListener() {
                @Override
                public void onReceiveDownLinkData(String topicName, String messageID, String content) {
                    VipLog.debug(TAG,"receive emas calendar message");
                    // Every message is reported, including ones whose content yields no studentId;
                    // a JSONException would only leave the report partly filled.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "synCalendar_receiveEmas");
                        jsonObject.put("emasContent", content);
                    } catch (JSONException e) {
                        //ignore
                    }
                    EventReporter.report(EventType.business, jsonObject);
                    // The content is parsed as JSON into EmasBean, and a message without a
                    // non-empty studentId goes no further than the report.
                    EmasBean studentId = new Gson().fromJson(content, EmasBean.class);
                    if (studentId != null && !TextUtils.isEmpty(studentId.getStudentId()))
                        emitStudentId(studentId.getStudentId());
                }
            };
            RemoteConfigManager.getInstance().registerDownlinkListener(BOOK_CLASS_TOPIC, downlinkListener);
        }
    }

    /**
     * 将课程数据同步到系统日历
     *
     * @param courses
     * @see CalendarSyncTask
     */
    public final void syncCalendarEvents(final CalendarEmasBean courses) {

        // Nothing is synced for a null bean or for one with an empty studentId.
        if (courses == null || TextUtils.isEmpty(courses.getStudentId())) {
            return;
        }

        final String studentId = courses.getStudentId();

        final List<CalendarEventBean> eventsAll = courses.getCalendarData();

        // insertCalendar runs on every sync before getCalendarId looks up the id, and an empty id
        // ends the sync at the next check.
        CalendarAccountUtil.insertCalendar(application.getContentResolver(), "", "", "");

        final String calendarId = CalendarAccountUtil.getCalendarId(application.getContentResolver(), "", "", "");

        if (TextUtils.isEmpty(calendarId)) {
            return;
        }

        //无课程数据时删除该学生已有的日历事件
        if (eventsAll == null || eventsAll.size() == 0) {
            // A null or empty event list is treated as removal: the student's events from now
            // onward are deleted, and because no CalendarSyncTask runs here, busy is cleared and
            // the next queued student is polled directly.
            CalendarHelper helper = new CalendarHelper(application);
            if (helper.countEvents(calendarId, studentId, System.currentTimeMillis()) > 0) {
                helper.deleteEvents(calendarId, studentId, System.currentTimeMillis());
            }
            busy = false;
            pollCourseToSync();
            return;
        }

        // Both ids were checked above, so the constructor's empty-id exception cannot fire;
        // execute hands eventsAll to doInBackground as arr[0].
        new CalendarSyncTask(application, studentId, calendarId, new CalendarSyncTask.SyncCallback() {
            @Override
            public void syncOnSuccess() {
                VipLog.debug(TAG,"sync calendar : syncOnSuccess");
                // CalendarSyncTrigger runs only after a successful sync, never after a failure.
                CalendarSyncTrigger.trigger(application, courses.getStudentId());
                busy = false;
                pollCourseToSync();
            }

            @Override
            public void syncOnStart() {
                VipLog.debug(TAG,"sync calendar : syncOnStart");
                // This runs from onPreExecute, so busy is already true before the background work
                // starts.
                busy = true;
            }

            @Override
            public void syncOnFailed() {
                VipLog.debug(TAG,"sync calendar : syncOnFailed");
                busy = false;
                pollCourseToSync();
            }
        }).execute(eventsAll);

    }

    // 按学生ID请求课表
    public final void requestBookedClass(final String studentId) {
        VipLog.debug(TAG,"request data");
        NetClientFactory.getClient().create(CalendarService.class)
                .getBookedClass(studentId)
                .subscribe(new ParentResultProcessor<CalendarEmasBean>() {
                    @Override
                    public void onSuccess(CalendarEmasBean courses) {
                        VipLog.debug(TAG,"request data : onSuccess");
                        // Every outcome of the request removes this student's subscriber, so a
                        // later message starts a new throttling window and a new request.
                        subscribers.remove(studentId);
                        // Reminder data is processed before the permission check, so
                        // RemindDataLoader receives the bean even when calendar access is missing
                        // and no calendar sync follows.
                        RemindDataLoader.processEmasBean(courses);
                        String[] pers = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                        if (!PermissionUtils.hasPermissions(application, pers))   //如果权限未被申请，不要执行下面的代码
                            return;

                        if (courses != null && !TextUtils.isEmpty(courses.getStudentId())) {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Collects the distinct online class ids for the report; a null
                                // calendarData yields an empty set.
                                Set<String> ids = new HashSet<>();
                                if (courses.getCalendarData() != null) {
                                    for (CalendarEventBean courseBean : courses.getCalendarData()) {
                                        ids.add(courseBean.getOnlineClassId());
                                    }
                                }
                                jsonObject.put("type", "synCalendar_onlineClassIds");
                                jsonObject.put("onlineClassIds", ids);
                            } catch (JSONException e) {
                                //ignore
                            }
                            EventReporter.report(EventType.business, jsonObject);
                            // Only beans with a non-empty studentId reach the queue, matching the
                            // key that pendingCourses uses.
                            queueCourse(courses);
                        }

                    }

                    @Override
                    public boolean onBusinessError(int errcode, ParentBusinessException e) {
                        VipLog.debug(TAG,"request data : onBusinessError");
                        subscribers.remove(studentId);
                        return false;
                    }

                    @Override
                    public boolean onException(int statusCode, Throwable throwable) {
                        VipLog.debug(TAG,"request data : onException");
                        subscribers.remove(studentId);
                        return false;
                    }
                });
    }

    public final void checkPermissionsAndFetch(String studentId) {

        if (application == null || TextUtils.isEmpty(studentId)) {
            return;
        }

        VipLog.debug(TAG,"chack permission");

        String[] perms = {"android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // The authorization report is sent only when all four permissions are held, but the
        // request below runs either way, and onSuccess checks the same permissions again before it
        // syncs.
        if (PermissionUtils.hasPermissions(application, perms)) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "synCalendar_calendarAuthorization");
                jsonObject.put("granted", "true");
            } catch (JSONException e) {
                //ignore
            }
            EventReporter.report(EventType.business, jsonObject);
        }

        requestBookedClass(studentId);
    }

    // 每个学生ID对应一个节流的发射器，1秒内的重复消息只处理最后一次
    public final Subscriber<String> getThrottledSubject(String studentId) {
        // Observable.create's OnSubscribe runs during subscribe, so the put inside it has already
        // happened when get runs at the end of this method.
        if (!subscribers.containsKey(studentId)) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                @SuppressWarnings("unchecked")
                public void call(Subscriber<? super String> subscriber) {
                    // The subscriber is stored under the studentId argument of the enclosing
                    // method, not under an emitted value.
                    subscribers.put(studentId, (Subscriber<String>) subscriber);
                }
            }).throttleWithTimeout(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
                @Override
                public void call(String studentId) {
                    // throttleWithTimeout passes a value on only after 1000 ms with no newer one,
                    // so three messages 200 ms apart lead to one fetch about a second after the
                    // third.
                    checkPermissionsAndFetch(studentId);
                }
            });
        }
        return subscribers.get(studentId);
    }

    public final void pollCourseToSync() {
        if (pendingCourses.isEmpty()) {
            return;
        }
        VipLog.debug(TAG,"poll Course to Sync");
        // The loop only takes a single entry, and ConcurrentHashMap has no defined order, so
        // queued students are not synced in arrival order; the entry is removed before syncing so
        // that a bean queued meanwhile for the same student stays for the next poll.
        for (Map.Entry<String, CalendarEmasBean> entry : pendingCourses.entrySet()) {
            CalendarEmasBean courses = entry.getValue();
            pendingCourses.remove(courses.getStudentId());
            syncCalendarEvents(courses);
            break;
        }
    }

    public final void emitStudentId(String studentId) {
        // Messages always go through the throttled subscriber instead of triggering a fetch
        // directly.
        getThrottledSubject(studentId).onNext(studentId);
    }

    public final void queueCourse(CalendarEmasBean courses) {
        if (courses == null || TextUtils.isEmpty(courses.getStudentId())) {
            return;
        }
        pendingCourses.put(courses.getStudentId(), courses);
        // While busy, the bean waits until the running task's callback calls pollCourseToSync.
        if (!busy) {
            pollCourseToSync();
        }
    }
}
