/*
 * Tracks the app's live activities through Android lifecycle callbacks and offers ways to find or
 * finish them. onActivityCreated appends a weak reference to the shared list, so the last entry is
 * the newest activity, and onActivityDestroyed takes it out again. The finish methods and
 * getTopActivity read that same list. Weak references let the system reclaim an activity that is
 * still listed, so every reader has to handle cleared entries. On creation the current language
 * may be applied, and on each start any back, refresh and settings buttons in the layout get click
 * handlers.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melderio.cyvonex.engine.base.R;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import config.AppConfig;
import language.LanguageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import util.Application2Skeleton;
import util.LogUtil;

public final class CustomerActivityManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "CustomerActivityManager";
    /**
     * Held in creation order and shared by all methods; each entry may read back null once its
     * activity has been collected.
     */
    public ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    private CustomerActivityManager() {
    }

    /**
     * Returns the one instance built when InstanceHolder is first initialized.
     */
    public static CustomerActivityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 判断上下文是否可用 是否有效.
     *
     * @return true 无效(为空、已经销毁 destroyed 或正在 finishing) / false 有效
     */
    public boolean isContextDestroyed(Context context) {
        // Only Activity contexts are checked, so an application or any other Context always yields
        // false, as does an activity that is neither destroyed nor finishing.
        boolean isDestroyed = false;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            isDestroyed = (act == null || act.isDestroyed() || act.isFinishing());
            if (isDestroyed) {
                LogUtil.e(TAG, "context destroy:" + (act == null ? "null" : act.toString()));
            }
        }
        return isDestroyed;
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities != null) {
            // One pass drops both the entry for this activity and any cleared references; the
            // activity is finished afterwards even if it was never listed.
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next().get();
                if (next == null) {
                    iterator.remove();
                } else if (next == activity) {
                    iterator.remove();
                }
            }
        }
        activity.finish();
    }

    /**
     * 结束和指定activity类型名字一样的activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activities != null) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next().get();
                if (next == null) {
                    iterator.remove();
                } else if (next.getClass().equals(cls)) {
                    // Matching uses exact class equality, so subclasses of cls keep running; the
                    // entry is removed before finish so the list no longer holds it.
                    iterator.remove();
                    next.finish();
                }
            }
        }
    }

    public void finishAll() {
        // Walks in creation order and removes nothing; each entry leaves the list when
        // onActivityDestroyed later fires for it.
        for (int i = 0, size = activities.size(); i < size; i++) {
            WeakReference<Activity> activityRef = activities.get(i);
            // 遇到空引用或已回收的activity即停止
            if (activityRef == null || activityRef.get() == null) {
                break;
            }
            activityRef.get().finish();
        }
    }

    public Activity getTopActivity() {
        // The last entry is the most recently created activity; null comes back for an empty list
        // or when that activity has already been collected.
        if (activities != null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1).get();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.d(TAG, "onActivityCreated------>" + activity);
        // Appending keeps creation order, which getTopActivity relies on to treat the last entry
        // as the top.
        activities.add(new WeakReference<>(activity));

        if (AppConfig.isMultiLanguageEnabled()) {
            // Loading and account screens re-initialize the language first; then the current
            // language type goes to both this activity and the application context so both resolve
            // resources in it.
            String componentName = activity.getComponentName().getShortClassName();
            if (componentName.contains("LoadingActivity") || componentName.contains("AccountActivity")) {
                LanguageManager.initLanguage(activity);
            }
            LanguageManager.updateLanguage(activity, LanguageManager.currentLanguageType);
            LanguageManager.updateLanguage(Application2Skeleton.getContext(), LanguageManager.currentLanguageType);
        }

        if (AppConfig.isActivityUtilsEnabled()) {
            com.melderio.cyvonex.engine.utils.ActivityUtils.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        LogUtil.d(TAG, "onActivityStarted------>" + activity);
        // Views are looked up on every start, and findViewById returns null when the layout lacks
        // the id, so each button is wired only if present; a restart replaces the handler rather
        // than adding another.
        View btnBack = activity.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    activity.onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        View btnRefresh = activity.findViewById(R.id.btn_refresh);
        if (btnRefresh != null) {
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only BaseActivity subclasses can reload; for other activities the click is
                    // only tracked.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).onPreInit();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        View btnSetting = activity.findViewById(R.id.btn_setting);
        if (btnSetting != null) {
            btnSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openSettings();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d(TAG, "onActivityResumed------>" + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(TAG, "onActivityPaused------>" + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(TAG, "onActivityStopped------>" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d(TAG, "onActivitySaveInstanceState------>" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities == null) {
            return;
        }
        // Size is cached before the loop, so the break right after remove is what stops the
        // shortened list being read past its end; cleared references are skipped here, not pruned.
        for (int i = 0, size = activities.size(); i < size; i++) {
            WeakReference<Activity> activityRef = activities.get(i);
            if (activityRef != null && activityRef.get() != null) {
                Activity next = activityRef.get();
                // 清除已经销毁的activity
                if (next == activity) {
                    activities.remove(activityRef);
                    break;
                }
            }
        }
        LogUtil.d(TAG, "onActivityDestroyed------>" + activity);
    }

    public static class InstanceHolder {
        /**
         * Created during InstanceHolder's class initialization, on first use of the holder.
         */
        public static CustomerActivityManager INSTANCE = new CustomerActivityManager();

        private InstanceHolder() {
        }

        public static CustomerActivityManager getInstance() {
            return INSTANCE;
        }
    }
}
