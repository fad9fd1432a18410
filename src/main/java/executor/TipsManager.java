package executor;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.calendar.constant.SupportCalendar;
import com.cyvonex.app.lib.calendar.listener.ICalendar;
import com.cyvonex.app.lib.calendar.listener.SyncResultListener;
import com.cyvonex.app.lib.calendar.net.bean.CalendarBean;
import com.cyvonex.app.lib.calendar.permission.PermissionListener;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.calendar.CalendarAccountUtil;
import app.calendar.permission.CalendarPermissionHelper;
import app.calendar3.CalendarFactory;
import app.log.VipLog;

/**
 * Puts calendar data into the system calendar: the page's calls go through
 * {@link #dispatch}, which asks for the calendar permission first; the course sync calls
 * {@link #insertCalendarEvents} once it holds the permission. The result is answered on the
 * bean's JS callback, when there is one.
 */
public class TipsManager {
    public static final String TAG = "CalendarManager";
    public static final int CODE_NO_PERMISSION = 103;
    public static final int CODE_NO_CALENDAR = 104;

    private static volatile TipsManager instance;
    private Application application;

    private TipsManager() {
    }

    public static TipsManager getInstance() {
        if (instance == null) {
            synchronized (TipsManager.class) {
                if (instance == null) {
                    instance = new TipsManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Asks for the calendar permission when it is missing, then writes the events.
     */
    public void dispatch(final SupportCalendar type, final CalendarBean calendarBean) {
        if (calendarBean == null) {
            return;
        }
        if (CalendarPermissionHelper.getInstance().hasPermission(application)) {
            insertCalendarEvents(type, calendarBean);
            return;
        }
        CalendarPermissionHelper.getInstance().setListener(new PermissionListener() {
            @Override
            public void calendarPermissionSucceed(SupportCalendar calendar) {
                insertCalendarEvents(type, calendarBean);
            }

            @Override
            public void calendarPermissionFailed(SupportCalendar calendar) {
                answer(calendarBean.getJsCallback(), CODE_NO_PERMISSION, "no calendar permission");
            }

            @Override
            public void calendarPermissionNeverAskAgain(SupportCalendar calendar) {
                answer(calendarBean.getJsCallback(), CODE_NO_PERMISSION, "no calendar permission");
            }
        });
        Activity top = BaseActivityLifecycle.getTopActivity();
        CalendarPermissionHelper.getInstance().requestPermission(top, type);
    }

    /**
     * Writes the events into the app's calendar account, creating the account when needed.
     */
    public void insertCalendarEvents(SupportCalendar type, final CalendarBean calendarBean) {
        if (calendarBean == null || application == null) {
            return;
        }
        CalendarAccountUtil.insertCalendar(application.getContentResolver(), "", "", "");
        String calendarId = CalendarAccountUtil.getCalendarId(application.getContentResolver(), "", "", "");
        if (TextUtils.isEmpty(calendarId)) {
            answer(calendarBean.getJsCallback(), CODE_NO_CALENDAR, "no calendar account");
            return;
        }
        final ICalendar calendar = CalendarFactory.createCalendar(application, type.getType());
        calendar.setCallback(new SyncResultListener() {
            @Override
            public void syncStart() {
                VipLog.debug(TAG, "sync start");
            }

            @Override
            public void syncSuccess(int code, String msg, JSCallback jsCallback) {
                answer(jsCallback, code, msg);
                calendar.release();
            }

            @Override
            public void syncFailed(int code, String msg, JSCallback jsCallback) {
                answer(jsCallback, code, msg);
                calendar.release();
            }

            @Override
            public void noDataToSync(int code, String msg, JSCallback jsCallback) {
                answer(jsCallback, code, msg);
                calendar.release();
            }
        });
        calendar.syncCalendar(calendarId, calendarBean);
    }

    private static void answer(JSCallback callback, int code, String msg) {
        if (callback != null) {
            callback.invoke(new HyperResponse(code, msg, null));
        }
    }
}
