/*
 * Schedules and shows class reminders for the current student. Per-student reminder lists arrive
 * through updateRemindList. They are merged to keep already-reminded flags and saved to the cache.
 * refreshReminders turns the current student's list into delayed messages on a main-thread
 * handler, timed five minutes before each start against a server clock kept by setServerTime. The
 * handler tracks the resumed activity, holds reminders back while the AI course screen is on top,
 * and shows one dialog at a time; its buttons mark the reminder done and may open the class. init
 * must run first: it stores the context and, after ten seconds, turns on scheduling from
 * updateRemindList.
 */
package calendar.remind;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.lib.calendar.CalendarApplicationProxy;
import com.cyvonex.app.lib.calendar.CourseToCalendarManager;
import com.cyvonex.app.lib.calendar.R;
import com.cyvonex.app.lib.calendar.courseremind.CourseRemidInfo;
import com.cyvonex.app.lib.calendar.courseremind.RemindCache;

import dialog.DialogHelper;

import app.nav.RouterManager;

import account.AccountManager2;

import track.TrackUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseRemindManager {
    public static final int MSG_SHOW_REMIND = 1;

    public static final String AICOURSE_ROUTER_PATH = "/aicourse/root";

    /**
     * Reminder lists keyed by student id. Only the current student's list is scheduled; the others
     * stay stored until that student is selected.
     */
    public Map<String, List<CourseRemidInfo>> remindMap = new HashMap<>();

    /**
     * serverTimeMs is the server clock at the moment elapsedBaseMs was read from elapsedRealtime.
     * Together they let currentServerTime advance without relying on the device wall clock.
     */
    public long serverTimeMs;
    public long elapsedBaseMs;
    public Context context;

    /**
     * Stays false until init's delayed task runs, so lists delivered earlier are saved but not
     * scheduled.
     */
    public boolean ready = false;

    public RemindHandler handler;

    public volatile static CourseRemindManager instance;

    /**
     * Double-checked locking on the volatile field creates a single instance even when first
     * called from several threads.
     */
    public static CourseRemindManager getInstance() {
        if (instance == null) {
            synchronized (CourseRemindManager.class) {
                if (instance == null) {
                    instance = new CourseRemindManager();
                }
            }
        }
        return instance;
    }

    public final void scheduleRemind(CourseRemidInfo ri) {
        if (!isValidRemind(ri)) {
            return;
        }

        if (isCourseEnded(ri)) {
            return;
        }

        long advanceMs = REMIND_ADVANCE_MS;

        // Example: for a course at server time 1,000,000 ms when now is 500,000 ms, the trigger is
        // 700,000 and the delay is 200,000 ms. A course that has started but not ended gives a
        // negative delay, which is clamped to 0 so the reminder shows at once.
        long triggerTime = ri.courseStartTime - advanceMs;
        long delay = triggerTime - currentServerTime();
        sendRemindMessage(ri, Math.max(delay, 0));
    }

    public final boolean isValidRemind(CourseRemidInfo ri) {
        return ri != null && !TextUtils.isEmpty(ri.studentId) && !TextUtils.isEmpty(ri.onlineClassId);
    }

    public final void sendRemindMessage(CourseRemidInfo ri, long delayMs) {
        // The reminder travels in msg.obj, and handleMessage casts it back.
        Message msg = Message.obtain(getHandler(), MSG_SHOW_REMIND, ri);
        getHandler().sendMessageDelayed(msg, delayMs);
    }

    // 服务器时间加上本地开机时钟经过的时间
    public final long currentServerTime() {
        // Example: after setServerTime(1,000,000) at elapsedRealtime 40,000, an elapsedRealtime of
        // 70,000 gives 1,030,000. elapsedRealtime keeps counting in deep sleep and ignores wall
        // clock changes.
        return serverTimeMs + SystemClock.elapsedRealtime() - elapsedBaseMs;
    }

    public final RemindHandler getHandler() {
        if (handler == null) {
            // Created lazily on the main looper, so delayed reminders and the dialogs they open
            // run on the main thread. Creating it also registers the activity callbacks.
            handler = new RemindHandler(Looper.getMainLooper());
        }
        return handler;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();

        // Ten seconds after init, scheduling is turned on and the stored lists are scheduled.
        // Remote course data is fetched only if a parent id is known.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = true;
                refreshReminders();

                //延迟获取远端课程数据、并加入系统日历
                if (!TextUtils.isEmpty(AccountManager2.getInstance(CourseRemindManager.this.context).getParentId())) {
                    CourseToCalendarManager.getInstance().fetchAndSync(CourseRemindManager.this.context, false, null);
                }
            }
        }, 10000);

        AccountManager2.getInstance(this.context).addBabyChangedListener(new CurrentBabyChangedListener() {
            @Override
            public void onCurrentBabyChanged(@Nullable String oldBabyId, @NonNull String newBabyId) {
                // The same id means the current student did not change, so the queued reminders
                // stay as they are.
                if (TextUtils.equals(oldBabyId, newBabyId)) {
                    return;
                }
                refreshReminders();
            }
        });
    }

    /**
     * 从本地加载上课提醒数据
     */
    public void loadRemindCache() {
        Map<String, List<CourseRemidInfo>> map = RemindCache.loadRemindCache(context);
        // Replaces the whole map. A null result from the cache leaves an empty map rather than
        // null.
        remindMap = map != null ? map : new HashMap<>();
    }

    public final boolean isCourseEnded(CourseRemidInfo ri) {
        // Null counts as not ended. A course has ended once its end time is before the server
        // clock.
        return ri != null && ri.courseEndTime < currentServerTime();
    }

    public final void refreshReminders() {
        String studentId = AccountManager2.getInstance(context).getCurrentStudentId();
        List<CourseRemidInfo> list = remindMap.get(studentId);

        // Both message kinds are removed whatever reminder they carry, and any open dialog is
        // dismissed, so only the current student's reminders end up queued.
        getHandler().removeMessages(MSG_SHOW_REMIND);
        getHandler().removeMessages(MSG_WAIT_COURSE_ROUTE);
        getHandler().dismissRemindDialog();
        // With no stored list for this student, nothing new is scheduled, but the old reminders
        // are already cleared.
        if (list == null) {
            return;
        }
        for (CourseRemidInfo remidInfo : list) {
            scheduleRemind(remidInfo);
        }
    }

    public final void saveRemindList(String studentId, List<CourseRemidInfo> list) {
        List<CourseRemidInfo> oldList = remindMap.get(studentId);
        if (oldList != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                CourseRemidInfo newInfo = list.get(i);
                for (int j = 0; j < oldList.size(); j++) {
                    CourseRemidInfo oldInfo = oldList.get(j);
                    // Matching relies on CourseRemidInfo.equals. A new entry that matches an old
                    // one inherits its reminded flag, so a reminder already handled is not shown
                    // again after a refresh.
                    if (newInfo.equals(oldInfo)) {
                        //保留已提醒标记
                        newInfo.isHasRemind = oldInfo.isHasRemind;
                        break;
                    }
                }
            }
        }

        // The new list replaces the old one entirely, so entries missing from it are dropped.
        remindMap.put(studentId, list);
        RemindCache.saveRemindCache(context, remindMap, currentServerTime());
    }

    public void setServerTime(long serverTime) {
        this.serverTimeMs = serverTime;
        // Records both clocks at the same moment. Call it before scheduling so delays use the
        // fresh server time.
        this.elapsedBaseMs = SystemClock.elapsedRealtime();
    }

    public void updateRemindList(String studentId, List<CourseRemidInfo> list) {
        saveRemindList(studentId, list);

        // Before ready, the list is only stored; init's delayed refresh schedules it later.
        if (!ready) {
            return;
        }

        // Another student's list is stored without touching the queued reminders.
        if (!TextUtils.equals(AccountManager2.getInstance(context).getCurrentStudentId(), studentId)) {
            return;
        }

        refreshReminders();
    }

    /**
     * Runs on the main looper. Its three fields hold the dialog on screen, the resumed activity
     * and the reminder being displayed.
     */
    public class RemindHandler extends Handler {

        public Dialog remindDialog;
        public WeakReference<Activity> topActivity;
        public CourseRemidInfo pendingRemind;

        public RemindHandler(Looper looper) {
            super(looper);
            CalendarApplicationProxy.mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The activity is held weakly, so a remembered screen can still be garbage
                    // collected.
                    topActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Only the activity that set the reference clears it, so a late pause from an
                    // older activity keeps the newer one.
                    if (topActivity != null && topActivity.get() == activity) {
                        topActivity.clear();
                        topActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_REMIND) {
                // MSG_SHOW_REMIND tries to show the dialog. MSG_WAIT_COURSE_ROUTE rechecks whether
                // the AI course screen is still open.
                handleRemind((CourseRemidInfo) msg.obj);
            } else if (msg.what == MSG_WAIT_COURSE_ROUTE) {
                queueEnterClassRemind((CourseRemidInfo) msg.obj);
            }
        }

        public void dismissRemindDialog() {
            dismissDialogSafely(remindDialog);
        }

        /**
         * Skips the dialog when its owner activity is gone or finishing. If the dialog is not
         * showing yet, it tries again on the next loop pass while it is still the current one.
         */
        public void dismissDialogSafely(Dialog dialog) {
            if (dialog == null) {
                return;
            }

            Activity ownerActivity = dialog.getOwnerActivity();
            if (ownerActivity == null || ownerActivity.isFinishing()) {
                return;
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Retries only while this dialog is still the current one. A newer dialog,
                        // or this one's own dismiss clearing the field, ends the loop.
                        if (dialog == remindDialog) {
                            dismissDialogSafely(dialog);
                        }
                    }
                });
            }
        }

        public final void markReminded(CourseRemidInfo ri) {
            ri.isHasRemind = true;
            // The flag is set on the reminder object itself, so the map saved here carries it
            // whenever that object sits in remindMap.
            RemindCache.saveRemindCache(context, remindMap, currentServerTime());
        }

        public final boolean isReminded(CourseRemidInfo ri) {
            return ri != null && ri.isHasRemind;
        }

        public final boolean isOnCourseRoute() {
            Activity activity = getTopActivity();

            if (activity == null) {
                return false;
            }

            // The top activity's class is mapped back to its router path and compared with the AI
            // course root path.
            String pathName = RouterManager.getInstance().getRoutePath(activity.getClass());
            return TextUtils.equals(pathName, AICOURSE_ROUTER_PATH);
        }

        public final Activity getTopActivity() {
            return topActivity == null ? null : topActivity.get();
        }

        public final void queueEnterClassRemind(CourseRemidInfo ri) {
            if (isCourseEnded(ri)) {
                return;
            }

            // While the course screen stays on top, this rechecks every 5 s. Once the screen is
            // left, the reminder is shown 30 s later through MSG_SHOW_REMIND.
            if (isOnCourseRoute()) {
                sendMessageDelayed(Message.obtain(this, MSG_WAIT_COURSE_ROUTE, ri), RETRY_DELAY_MS);
            } else {
                sendMessageDelayed(Message.obtain(this, MSG_SHOW_REMIND, ri), RESUME_DELAY_MS);
            }
        }

        public final void handleRemind(CourseRemidInfo ri) {
            // A reminder already marked done, or one whose course has ended, is dropped without a
            // retry.
            if (isReminded(ri)) {
                return;
            }

            if (isCourseEnded(ri)) {
                return;
            }

            if (isOnCourseRoute()) {
                sendMessageDelayed(Message.obtain(this, MSG_WAIT_COURSE_ROUTE, ri), RETRY_DELAY_MS);
            } else {
                showRemindDialog(ri);
            }
        }

        public final void showRemindDialog(final CourseRemidInfo remidInfo) {
            // A reminder already on screen is not shown twice; this check depends on
            // CourseRemidInfo.equals.
            if (remidInfo.equals(pendingRemind)) {
                return;
            }
            dismissRemindDialog();

            final Activity activity = getTopActivity();
            if (activity == null || activity.isFinishing()) {
                // With no usable foreground activity, for example while the app is in the
                // background, it retries every 5 s until one resumes.
                sendMessageDelayed(Message.obtain(this, MSG_SHOW_REMIND, remidInfo), RETRY_DELAY_MS);
                return;
            }

            View dialogContent = LayoutInflater.from(activity).inflate(R.layout.lib_calendar_layout_dialog_course_remind, null);
            final Dialog dialog = DialogHelper.createDialog(activity, dialogContent, R.style.lib_utils_dialog);
            dialog.setOwnerActivity(activity);

            String studentName = AccountManager2.getInstance(context).getStudentName(remidInfo.studentId);
            String contentStr;
            // The text depends on whether the course has already started by the server clock.
            if (remidInfo.courseStartTime < currentServerTime()) {
                contentStr = studentName + "的课程正在进行中，进入教室上课吧~";
            } else {
                contentStr = studentName + "的课程即将开始啦，赶快进入教室吧~";
            }
            ((TextView) dialogContent.findViewById(R.id.txt_content)).setText(contentStr);
            dialogContent.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Both buttons mark the reminder done before dismissing, so it is not shown
                    // again, even after the map is reloaded from the cache.
                    markReminded(remidInfo);
                    dialog.dismiss();
                    TrackUtils.trackRemindClick(context, "稍后进入");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialogContent.findViewById(R.id.btn_enter_class).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    markReminded(remidInfo);
                    // Navigation is skipped when the AI course screen is already on top or when no
                    // entry link was given. The reminder is still marked done.
                    if (!isOnCourseRoute() && !TextUtils.isEmpty(remidInfo.intoClassWindowUrl)) {
                        RouterManager.getInstance().buildPostcard(remidInfo.intoClassWindowUrl).navigation(activity);
                    }
                    dialog.dismiss();
                    TrackUtils.trackRemindClick(context, "进入教室");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setContentView(dialogContent, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears state only if this is still the current dialog, so dismissing an
                    // older one does not wipe a newer dialog's fields.
                    if (remindDialog == dialog) {
                        remindDialog = null;
                        pendingRemind = null;
                    }
                }
            });
            dialog.show();
            remindDialog = dialog;
            // Recorded after show. pendingRemind blocks a second dialog for the same reminder
            // until this one is dismissed.
            pendingRemind = remidInfo;
            TrackUtils.trackRemindShown(context);
        }
    }

    /**
     * How long before the course start the reminder shows, how often it checks again, how long it
     * waits after the AI course screen is left, and the message that waits while that screen is open.
     */
    public static final long REMIND_ADVANCE_MS = 1000 * 60 * 5;
    public static final int RETRY_DELAY_MS = 1000 * 5;
    public static final int RESUME_DELAY_MS = 1000 * 30;
    /**
     * Kept distinct from MSG_SHOW_REMIND (1) so each kind can be removed or dispatched on its own.
     */
    public static final int MSG_WAIT_COURSE_ROUTE = 2;

}
