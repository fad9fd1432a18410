/*
 * Syncs the course calendar against an in-process calendar content provider. A sync with one
 * lesson must add one event, carrying the student and class ids in its sync columns, plus one
 * 15-minute reminder. A later empty sync for the same student must remove both. The second test
 * adds a lesson, then runs the booked-class request against the stub server and polls until the
 * student's event is gone. The sync helper blocks on a latch that any result callback releases,
 * storing its code in lastCode.
 */
package com.cyvonex.app.lib.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.cyvonex.app.lib.calendar.factory.CourseCalendar;
import com.cyvonex.app.lib.calendar.listener.SyncResultListener;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEventBean;
import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.calendar.CalendarAccountUtil;
import app.calendar.CalendarEventUtil;
import calendar.remind.CourseRemindManager;
import com.cyvonex.app.lib.calendar.task.EmasCalendarTask;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * A lesson's reminder is written to the device calendar (event and alarm) by the course
 * calendar, and taken out again when the student's course list comes back empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseReminderCalendarTest {
    private ContentResolver resolver;
    private String calendarId;
    /**
     * Written by the listener's result callbacks and read by the test after the latch is released.
     */
    private int lastCode;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the test provider under the calendar authority, so the resolver's calendar
        // queries reach it.
        Robolectric.buildContentProvider(CalendarTestProvider.class).create(CalendarContract.AUTHORITY);
        resolver = app.getContentResolver();
        // Creates a calendar and reads its id back with the same arguments; the setup fails if no
        // id comes back.
        assertTrue(CalendarAccountUtil.insertCalendar(resolver, "", "", ""));
        calendarId = CalendarAccountUtil.getCalendarId(resolver, "", "", "");
        assertFalse(TextUtils.isEmpty(calendarId));
    }

    private void sync(CalendarBean bean) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // A new CourseCalendar is made for each sync.
        CourseCalendar calendar = new CourseCalendar(RuntimeEnvironment.getApplication());
        // syncStart does not release the latch; only the three result callbacks end the wait.
        calendar.setCallback(new SyncResultListener() {
            @Override
            public void syncStart() {
            }

            @Override
            public void syncSuccess(int code, String msg, JSCallback jsCallback) {
                lastCode = code;
                done.countDown();
            }

            @Override
            public void syncFailed(int code, String msg, JSCallback jsCallback) {
                lastCode = code;
                done.countDown();
            }

            @Override
            public void noDataToSync(int code, String msg, JSCallback jsCallback) {
                lastCode = code;
                done.countDown();
            }
        });
        calendar.syncCalendar(calendarId, bean);
        // Fails the test if no result callback arrives within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Counts all rows at the uri and closes the cursor.
     */
    private int count(android.net.Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void lessonReminderIsAddedAndRemoved() throws Exception {
        // Starts one day ahead (24 × 3600 × 1000 = 86,400,000 ms) and ends 25 minutes later
        // (1,500,000 ms), so the lesson lies ahead of now.
        long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
        CalendarEventBean lesson = new Gson().fromJson("{\"title\":\"英语课\",\"notes\":\"第3课\",\"startDate\":" + start
                + ",\"endDate\":" + (start + 25 * 60 * 1000L) + ",\"onlineClassId\":\"oc-42\",\"alarmArray\":[15]}", CalendarEventBean.class);
        CalendarBean bean = new CalendarBean();
        bean.setStudentId("s-7");
        // The lesson is wrapped in a mutable ArrayList and passed through filterValidEvents before
        // it becomes the bean's data.
        bean.setCalendarData(CalendarEventUtil.filterValidEvents(new ArrayList<>(Collections.singletonList(lesson))));

        sync(bean);
        // Both the adding sync and the removing sync are expected to report code 101.
        assertEquals(101, lastCode);
        Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        assertEquals(1, events.getCount());
        events.moveToFirst();
        // The event keeps the class id in SYNC_DATA2 and the student id in SYNC_DATA1.
        assertEquals("oc-42", events.getString(events.getColumnIndex(CalendarContract.Events.SYNC_DATA2)));
        assertEquals("s-7", events.getString(events.getColumnIndex(CalendarContract.Events.SYNC_DATA1)));
        events.close();
        Cursor reminders = resolver.query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null);
        assertEquals(1, reminders.getCount());
        reminders.moveToFirst();
        // The single alarm of 15 in alarmArray becomes a reminder of 15 minutes.
        assertEquals(15, reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        reminders.close();

        // The course sync brings an empty list for the student: the lesson leaves the calendar.
        CalendarBean empty = new CalendarBean();
        empty.setStudentId("s-7");
        // The list is empty rather than null.
        empty.setCalendarData(new ArrayList<CalendarEventBean>());
        sync(empty);
        assertEquals(101, lastCode);
        // Both the event and its reminder must be gone after the empty sync.
        assertEquals(0, count(CalendarContract.Events.CONTENT_URI));
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI));
    }

    @Test
    public void bookedClassesWithoutCalendarDataRemoveTheStudentsLessons() throws Exception {
        long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
        CalendarEventBean lesson = new Gson().fromJson("{\"title\":\"英语课\",\"startDate\":" + start + ",\"endDate\":"
                + (start + 25 * 60 * 1000L) + ",\"onlineClassId\":\"oc-43\",\"alarmArray\":[15]}", CalendarEventBean.class);
        CalendarBean bean = new CalendarBean();
        bean.setStudentId("s-8");
        bean.setCalendarData(CalendarEventUtil.filterValidEvents(new ArrayList<>(Collections.singletonList(lesson))));
        sync(bean);
        assertEquals(1, count(CalendarContract.Events.CONTENT_URI));

        // The push names the student; the server has nothing booked for them (no calendarData).
        Application app = RuntimeEnvironment.getApplication();
        // The calendar and storage permissions are granted so permission checks on the
        // booked-class path pass.
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        CourseRemindManager.getInstance().context = app;
        StubServer.start();
        // The host is rewritten through APIConfig.local after the stub server starts and before
        // the clients are rebuilt.
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        com.cyvonex.app.identy.IdentityManager.init(app);
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        NetClientFactory.reset();
        // The finally block undoes the header, the client and the stub server, so later tests do
        // not inherit them.
        try {
            EmasCalendarTask task = new EmasCalendarTask();
            task.application = app;
            task.requestBookedClass("s-8");
            // Polls up to 100 times at 50 ms, about 5 s, and stops early once no event is left.
            for (int i = 0; i < 100 && count(CalendarContract.Events.CONTENT_URI) > 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("server log:\n" + StubServer.log(), 0, count(CalendarContract.Events.CONTENT_URI));
        } finally {
            NetHelper.getInstance().removeCommonHeader("Authorization");
            NetClientFactory.reset();
            StubServer.stop();
        }
    }
}
