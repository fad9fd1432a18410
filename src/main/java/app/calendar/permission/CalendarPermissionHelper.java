/*
 * Requests the two calendar permissions through PermissionHelper and reports the outcome to one
 * shared listener. It also reports analytics events on denial and on never-ask-again. The
 * singleton keeps two flags: granted, which short-circuits later requests once true, and
 * requesting, which drops overlapping calls until a callback clears it. Each of the three outcome
 * callbacks resets requesting before notifying the listener.
 */
package app.calendar.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.lib.calendar.R;
import com.cyvonex.app.lib.calendar.constant.SupportCalendar;
import com.cyvonex.app.lib.calendar.permission.PermissionListener;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.appengine.utils.DeviceUtils;

import app.event.EventReporter;
import app.permission.PermissionUtils;
import app.permission2.PermissionHelper;
import app.permission2.PermissionSettingsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that requests the calendar permissions and reports the result to a PermissionListener.
 */
public class CalendarPermissionHelper {

    public String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public boolean granted;
    public boolean requesting;

    public PermissionListener listener;

    private CalendarPermissionHelper() {
    }

    /**
     * The holder's static INSTANCE is created when SingletonHolder is first initialized, which is
     * at the first getInstance call.
     */
    public static CalendarPermissionHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final CalendarPermissionHelper INSTANCE = new CalendarPermissionHelper();

        private SingletonHolder() {
        }

        public static CalendarPermissionHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A call made while another request is pending returns with no callback at all, so the
     * listener hears only the first request's outcome.
     */
    public void requestPermission(final Activity activity, final SupportCalendar responseCalendar) {

        if (granted) {
            if (listener != null) {
                listener.calendarPermissionSucceed(responseCalendar);
            }
            return;
        }
        if (requesting) {
            return;
        }
        // With no activity the request cannot be shown, so failure is reported at once and
        // requesting stays false.
        if (activity == null) {
            if (listener != null) {
                listener.calendarPermissionFailed(responseCalendar);
            }
            return;
        }
        requesting = true;
        PermissionHelper.requestPermissionsWithLabels(activity, permissions, "访问日历权限", null, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("type", "synCalendar_calendarAuthorization");
                    jo.put("granted", "true");
                } catch (JSONException e) {
                    //ignore
                }

                //授予权限后，上传unionID，能拿到unionID就拿 拿不到就算了
                String unionID = DeviceUtils.getAndroidId(activity);
                if (unionID != null) {
                    Statistician.getInstance().addPublicProperty("union_id", unionID);
                }
                requesting = false;
                granted = true;
                if (listener != null) {
                    listener.calendarPermissionSucceed(responseCalendar);
                }
            }

            @Override
            public void onPermissionRequestDenied() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("type", "synCalendar_calendarAuthorization");
                    jo.put("granted", "denied");
                } catch (JSONException e) {
                    //ignore
                }
                // A denial is reported as business_err with granted "denied"; never-ask-again
                // below is reported as business with granted "false".
                EventReporter.report(EventType.business_err, jo);
                requesting = false;
                granted = false;
                if (listener != null) {
                    listener.calendarPermissionFailed(responseCalendar);
                }
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("type", "synCalendar_calendarAuthorization");
                    jo.put("granted", "false");
                } catch (JSONException e) {
                    //ignore
                }
                EventReporter.report(EventType.business, jo);
                requesting = false;
                granted = false;
                if (listener != null) {
                    listener.calendarPermissionNeverAskAgain(responseCalendar);
                }

                // Besides notifying the listener, opens a dialog pointing the user to system
                // settings, since the system will no longer prompt.
                PermissionSettingsHelper.showSettingsDialog(activity, activity.getResources().getString(R.string.calendar_explain));
            }
        });
    }

    public boolean hasPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Once granted is true it is not rechecked. Otherwise the live permission state is
        // queried.
        return granted || PermissionUtils.hasPermissions(context, permissions);
    }

    /**
     * Replaces any earlier listener; only one receives results.
     */
    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }
}
