/*
 * Fetches the parent's booked classes and writes them into the device calendar as course events.
 * Each fetch first passes the result to RemindDataLoader. When syncing, it then inserts events
 * through TipsManager, asking for calendar permission first if needed. A pulled flag in
 * CalendarPrefs lets syncIfNeeded skip repeat fetches, and the logout listener clears that flag.
 */
package com.cyvonex.app.lib.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.calendar.constant.SupportCalendar;
import com.cyvonex.app.lib.calendar.net.CalendarService;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.net.bean.CalendarEmasBean;
import com.cyvonex.app.lib.calendar.permission.PermissionListener;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.calendar.CalendarEventUtil;

import executor.TipsManager;

import app.event.EventReporter;

import account.AccountManager2;

import app.calendar.permission.CalendarPermissionHelper;

import calendar.CalendarPrefs;

import calendar.remind.RemindDataLoader;

public class CourseToCalendarManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile CourseToCalendarManager instance;

    /**
     * onFile is called when the fetch ends in a business error or an exception.
     */
    public interface SyncLiseteter {
        void onSuccess();

        void onFile();
    }

    public static CourseToCalendarManager getInstance() {
        if (instance == null) {
            synchronized (CourseToCalendarManager.class) {
                if (instance == null) {
                    instance = new CourseToCalendarManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips any bean that is null, has an empty student id, or has null or empty calendar data.
     * The list itself must be non-null. Example: given three beans where one has empty data, two
     * COURSE inserts are made, each with events copied with defaults and no JS callback.
     */
    public final void addCalendarEvents(List<CalendarEmasBean> data) {
        for (CalendarEmasBean bean : data) {
            if (bean == null || TextUtils.isEmpty(bean.getStudentId()) || bean.getCalendarData() == null || bean.getCalendarData().size() == 0)
                continue;
            CalendarBean calendarBean = new CalendarBean();
            calendarBean.setStudentId(bean.getStudentId());
            calendarBean.setJsCallback(null);
            calendarBean.setCalendarData(CalendarEventUtil.copyEventsWithDefaults(bean.getCalendarData()));
            TipsManager.getInstance().insertCalendarEvents(SupportCalendar.COURSE, calendarBean);
        }
    }

    /**
     * Clears the pulled flag after every logout, whatever logoutResult is, so the next
     * syncIfNeeded fetches again.
     */
    public void registerLogoutListener(final Context context) {
        AccountManager2.getInstance(context).addAccountStateChangeListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {
            }

            @Override
            public void onLogoutBefore(boolean onPreLogout) {
            }

            @Override
            public void onLogoutAfter(boolean logoutResult) {
                CalendarPrefs.setPulledCourseCalendar(context, false);
            }
        });
    }

    /**
     * Fetches and syncs unconditionally, ignoring the pulled flag.
     */
    public void syncCalendar(Context context,SyncLiseteter liseteter){
        fetchAndSync(context, true,liseteter);
    }

    public void fetchAndSync(final Context context, final boolean sync,final SyncLiseteter liseteter) {
        CalendarService service = NetClientFactory.getClient().create(CalendarService.class);
        service.getBookedClassAll(AccountManager2.getInstance(context).getParentId()).subscribe(new ParentResultProcessor<List<CalendarEmasBean>>() {
            @Override
            public void onSuccess(List<CalendarEmasBean> data) {
                // Reminder data is processed before the sync check, so it runs even when sync is
                // false and may receive null data.
                RemindDataLoader.processEmasBeans(data);
                // With sync false, or with null or empty data, the method returns without calling
                // the listener.
                if (!sync)
                    return;
                if (data == null || data.size() == 0)
                    return;
                syncWithPermission(context, data);
                // Called as soon as syncWithPermission returns, which can be before the permission
                // prompt is answered and the events are inserted.
                if (liseteter!=null) {
                    liseteter.onSuccess();
                }
            }

            @Override
            public boolean onBusinessError(int statusCode, ParentBusinessException businessException) {
                if (liseteter!=null) {
                    liseteter.onFile();
                }
                return false;
            }

            @Override
            public boolean onException(int statusCode, Throwable throwable) {
                if (liseteter!=null) {
                    liseteter.onFile();
                }
                return false;
            }
        });
    }

    /**
     * The pulled flag is set only once a fetch with events succeeds, so a failed fetch is retried
     * on a later call. Only a logout clears the flag.
     */
    public void syncIfNeeded(final Context context,final SyncLiseteter liseteter) {
        if (CalendarPrefs.hasPulledCourseCalendar(context))
            return;
        // Wraps the caller's listener so that the pulled flag is set before success is forwarded.
        fetchAndSync(context, true, new SyncLiseteter() {
            @Override
            public void onSuccess() {
                CalendarPrefs.setPulledCourseCalendar(context, true);
                if (liseteter!=null) {
                    liseteter.onSuccess();
                }
            }

            @Override
            public void onFile() {
                if (liseteter!=null) {
                    liseteter.onFile();
                }
            }
        });
    }

    /**
     * With permission already held, the events are inserted at once. Otherwise a listener is
     * placed on the shared permission helper and the request is shown from the top activity, and
     * only the granted callback inserts the events. Each outcome reports a
     * synCalendar_calendarAuthorization event.
     */
    public final void syncWithPermission(Context context, final List<CalendarEmasBean> emasBeans) {
        boolean hasPermission = CalendarPermissionHelper.getInstance().hasPermission(context);
        if (!hasPermission) {
            CalendarPermissionHelper.getInstance().setListener(new PermissionListener() {
                @Override
                public void calendarPermissionSucceed(SupportCalendar type) {
                    JSONObject json = new JSONObject();
                    // JSONObject.put with a non-null key and string values does not throw here, so
                    // the empty catch is never reached.
                    try {
                        json.put("type", "synCalendar_calendarAuthorization");
                        json.put("granted", "true");
                    } catch (JSONException e) {
                    }
                    EventReporter.report(EventType.business, json);

                    addCalendarEvents(emasBeans);
                }

                @Override
                public void calendarPermissionFailed(SupportCalendar type) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", "synCalendar_calendarAuthorization");
                        json.put("granted", "false");
                    } catch (JSONException e) {
                    }
                    // A denial only reports the event, and no events are inserted.
                    EventReporter.report(EventType.business_err, json);

                }

                @Override
                public void calendarPermissionNeverAskAgain(SupportCalendar type) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("type", "synCalendar_calendarAuthorization");
                        json.put("granted", "true");
                    } catch (JSONException e) {
                    }
                    // Reports the event without inserting anything.
                    EventReporter.report(EventType.business, json);
                }
            });

            CalendarPermissionHelper.getInstance().requestPermission(BaseActivityLifecycle.getTopActivity(), SupportCalendar.COURSE);
        } else {
            addCalendarEvents(emasBeans);
        }

    }

}
