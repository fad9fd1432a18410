/*
 * Keeps one manager per process that holds a list of beans, a current bean and a list of string
 * records, and starts a tracking service on demand. getInstance builds the single instance on its
 * first call with the context it is given. Later calls return that same instance and ignore their
 * argument. startTrackService checks API level, overlay permission and whether the service is
 * already running, using isServiceRunning for the last check. The limit and flag values are
 * static, so every caller shares one copy of each.
 */
package app.brirorio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.cyvonex.app.brirorio_manager.BriroRioBean;
import com.cyvonex.app.brirorio_manager.BriroRioService;

import java.util.ArrayList;

public class BriroRioManager {
    public ArrayList<BriroRioBean> beans = new ArrayList<>();;
    public BriroRioBean currentBean;

    public boolean initialized = false;
    public Context appContext;
    public static int limit = 100;
    public ArrayList<String> records = new ArrayList<>();
    public static boolean flag = true;


    public static BriroRioManager instance;

    private BriroRioManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The class lock and the second null check stop two threads that both saw null on the first
     * check from each building an instance.
     */
    public static BriroRioManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (BriroRioManager.class) {
                if(instance == null)
                    instance = new BriroRioManager(appContext);
            }
        }
        return instance;
    }

    public void addRecord(String value){
        records.add(value);
    }

    public void onTrackEvent(String eventName, String className){
    }


    public ArrayList<BriroRioBean> getBeans() {
        return beans;
    }

    public BriroRioBean getCurrentBean() {
        return currentBean;
    }

    /**
     * Returns false for an empty or null name. Otherwise it scans at most 30 running services
     * reported by ActivityManager and matches on the exact fully qualified class name, so a
     * service past those 30 entries counts as not running.
     */
    public final boolean isServiceRunning(final Context context,
                                     final String className) {

        if ("".equals(className) || className == null) {
            return false;
        }
        final ArrayList<ActivityManager.RunningServiceInfo> info = (ArrayList<ActivityManager.RunningServiceInfo>) ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningServices(30);
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * This writes the static field, so the new limit applies to every caller, not only to this
     * instance.
     */
    public void setLimit(int limit) {
        BriroRioManager.limit = limit;
    }

    public void setFlag(boolean _flag) {
        BriroRioManager.flag = _flag;
    }

    // Starts the overlay service only on API 23+ with overlay permission granted and when it is not running yet.
    public final void startTrackService() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(appContext)) {
            return;
        }
        if (isServiceRunning(appContext, BriroRioService.class.getName())) {
            return;
        }
        Intent intent = new Intent(appContext, BriroRioService.class);
        appContext.startService(intent);
    }
}
