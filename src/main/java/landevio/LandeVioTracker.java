/*
 * Measures how long each Activity takes to appear and reports the result as a landeVio message.
 * onCreate records a start time under the activity's toString key. Gaining window focus and
 * finishing a root view draw each stamp their own time, and whichever arrives second completes the
 * entry, which is then reported and removed. Only the first report also carries app-wide timings
 * from AppContext. Only the first page whose route is the guide or home route gets a user launch
 * time.
 */
package landevio;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context.AppContext;
import log.AppLog;
import app.nav.RouterManager;
import app.statistics.StatisticsReporter;
import com.cyvonex.app.framework.iinterface.ActivityLifecycleChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面启动时间统计计算器
 *
 */

public class LandeVioTracker implements ActivityLifecycleChangeListener {

    /**
     * Keyed by activity.toString(), so each Activity instance has its own entry; an entry is
     * removed only once it has been reported.
     */
    public Map<String, LandeVioInfo> pageInfos = new HashMap<>();
    public boolean appTimingsRecorded = false;
    public boolean homePageReported = false;

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        LandeVioInfo landeVioInfo = new LandeVioInfo();
        // elapsedRealtime is monotonic, so later stamps minus this one give the load time even if
        // the wall clock changes.
        landeVioInfo.startTime = SystemClock.elapsedRealtime();
        landeVioInfo.className = activity.getClass().getName();
        String router = RouterManager.getInstance().getRoutePath(activity.getClass());
        if (!TextUtils.isEmpty(router)) {
            landeVioInfo.router = "vkparent:/" + router;
        }
        pageInfos.put(activity.toString(), landeVioInfo);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activity == null) {
            return;
        }
        if (hasFocus && pageInfos.containsKey(activity.toString())) {
            LandeVioInfo landeVioInfo = pageInfos.get(activity.toString());
            landeVioInfo.focusTime = SystemClock.elapsedRealtime();
            if (landeVioInfo.checkComplete(landeVioInfo)) {
                reportLandeVio(landeVioInfo);
                pageInfos.remove(activity.toString());
            }
        }
    }

    @Override
    public void onRootViewDispatchDrawEnd(Activity activity) {
        if (activity == null || !pageInfos.containsKey(activity.toString())) {
            return;
        }
        LandeVioInfo landeVioInfo = pageInfos.get(activity.toString());
        landeVioInfo.drawEndTime = SystemClock.elapsedRealtime();
        if (landeVioInfo.checkComplete(landeVioInfo)) {
            reportLandeVio(landeVioInfo);
            pageInfos.remove(activity.toString());
        }
    }

    public final void reportLandeVio(LandeVioInfo landeVioInfo) {
        if (landeVioInfo == null) {
            return;
        }

        long pageLoadingTime = 0;
        long pageDataLoadingTime = 0;
        long launchDuration = 0;
        // The flag is set even when all three app timings turn out to be zero, so app timings are
        // considered at most once per tracker.
        if (!appTimingsRecorded) {
            appTimingsRecorded = true;
            // Worked example: startTime 100, stopTime 400 and elapsedTime 700 give pageLoadingTime
            // 300, pageDataLoadingTime 300 and launchDuration 600. These are sent as appLoadTime,
            // appInitTime and appLaunchTime.
            pageLoadingTime = AppContext.stopTime - AppContext.startTime;
            pageDataLoadingTime = AppContext.elapsedTime - AppContext.stopTime;
            launchDuration = AppContext.elapsedTime - AppContext.startTime;
        }
        LandeVioMessage landeVioMessage;

        // All three values are zero on every report after the first, so those reports use the
        // page-only message.
        if (pageDataLoadingTime == 0 && launchDuration == 0 && pageLoadingTime == 0) {
            landeVioMessage = new LandeVioMessage(landeVioInfo.className, landeVioInfo.router, LandeVioInfo.getLaunchDuration(landeVioInfo));
        } else {
            landeVioMessage = new LandeVioMessage(landeVioInfo.className, landeVioInfo.router, LandeVioInfo.getLaunchDuration(landeVioInfo), pageLoadingTime, pageDataLoadingTime, launchDuration);
        }
        if (!homePageReported && isMainPage(landeVioInfo.router)) {
            homePageReported = true;
            // Time from AppContext.startTime to the later of the page's focus and draw-end stamps.
            landeVioMessage.putValue("pageUserLaunchTIme", LandeVioInfo.getEndTime(landeVioInfo) - AppContext.startTime);
        }
        StatisticsReporter.getInstance().reportMessage(landeVioMessage);
        AppLog.debug("LandeVioCalculator", landeVioMessage.toString() + ",firstLandeVioPreTime = " + (launchDuration - pageLoadingTime - pageDataLoadingTime - LandeVioInfo.getLaunchDuration(landeVioInfo)));
    }

    public final boolean isMainPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        return pageUrl.equals("vkparent://app/guide") || pageUrl.equals("vkparent://app/home");
    }

    /**
     * Timestamps for one page, where zero means not yet recorded; hasAllTimestamps relies on that.
     */
    public static class LandeVioInfo {
        public String className = "";
        public String router = "";
        public long startTime = 0;
        public long focusTime = 0;
        public long drawEndTime = 0;

        private LandeVioInfo() {
        }

        public static boolean checkComplete(LandeVioInfo info) {
            return info.hasAllTimestamps();
        }

        public static long getLaunchDuration(LandeVioInfo info) {
            return info.getElapsedTime();
        }

        public static long getEndTime(LandeVioInfo info) {
            return info.getEndTimestamp();
        }

        public final long getEndTimestamp() {
            // Focus and draw-end can arrive in either order, so the later one marks the page as
            // shown. For example, start 1000, draw-end 1250 and focus 1300 give an end of 1300 and
            // an elapsed time of 300.
            return Math.max(drawEndTime, focusTime);
        }

        public final long getElapsedTime() {
            return getEndTimestamp() - startTime;
        }

        public final boolean hasAllTimestamps() {
            return startTime != 0 && drawEndTime != 0 && focusTime != 0;
        }
    }
}
