/*
 * Tracks which Activity page is current, so that reported events can carry page details.
 * Registered as lifecycle callbacks, it builds a page record on each Activity creation with a
 * fresh session id, the title and the component class name, and stores it under the Activity's
 * hash code. On resume it switches the current page back to that stored record. On destroy it
 * removes the record and clears the current page if no live record holds it. Each creation also
 * samples free space on the data directory. Below three storage units it reports a low-storage
 * event through ApmEngine and sets the flag that ApmEngine checks before reporting.
 */
package app.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.cyvonex.apm.bean.PageInfoBean;
import com.cyvonex.apm.eventenum.EventType;

import java.util.concurrent.ConcurrentHashMap;

import app.util5.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "APMActivityProxy";
    /**
     * Bytes per storage unit, 1073741824 (2^30), which still fits in an int; used both for the
     * three-unit threshold and for rounding the reported free space down to whole units.
     */
    public long storageUnitBytes = 1024 * 1024 * 1024;

    /**
     * Page records keyed by Activity.hashCode(), so creation, resume and destroy of the same
     * Activity all find the same entry.
     */
    public ConcurrentHashMap<Integer, PageInfoBean> pagesByActivity = new ConcurrentHashMap<>();
    /**
     * The record the getters read; replaced on every creation and every resume of a tracked
     * Activity, so it follows the most recent of those events.
     */
    public PageInfoBean currentPage;
    /**
     * Recomputed only in onActivityCreated, so it keeps its last value between Activity creations
     * even if free space changes.
     */
    public boolean storageFull = false;

    /**
     * Each getter returns "" rather than null while no page is current, for example before the
     * first Activity is created or after the current one is destroyed.
     */
    public String getCurrentPageName() {
        if (currentPage == null) {
            return "";
        }
        return currentPage.getCurrentPageName();
    }

    public String getPageSessionId() {
        if (currentPage == null) {
            return "";
        }
        return currentPage.getPageSessionId();
    }

    public String getCurrentPageUrl() {
        if (currentPage == null) {
            return "";
        }
        return currentPage.getCurrentPageUrl();
    }

    /* 可用空间低于 3G 时视为存储已满, 并上报 */
    public final boolean checkStorage() {
        long freeStorage = Environment.getDataDirectory().getFreeSpace();
        // Example: 3 × 1073741824 = 3221225472 bytes, so 2.5 units free is below the threshold and
        // gets reported, while exactly 3 units free is not.
        long minStorageBytes = storageUnitBytes * 3;
        if (freeStorage < minStorageBytes) {
            // Reports before returning; the caller stores the result only afterwards, which
            // matters for whether the engine lets this report through.
            reportLowStorage(freeStorage);
            return true;
        } else {
            return false;
        }
    }

    public boolean isStorageFull() {
        return storageFull;
    }

    public final void reportLowStorage(long freeBytes) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Integer division truncates, so 2.9 units free is reported as "2G" and anything under
            // one unit as "0G".
            jsonObject.put("freeStorage", (freeBytes / storageUnitBytes) + "G");
            jsonObject.put("msg", "storage is full");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ApmEngine drops events while isStorageFull() is true. Because storageFull is assigned
        // only after checkStorage returns, the first low reading is sent. Later low readings are
        // dropped until a check finds enough space again.
        ApmEngine.getInstance().report(EventType.other, "apm", jsonObject);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Checked before the page record is built, so the flag reflects the space at the moment
        // this Activity was created.
        storageFull = checkStorage();
        final int hashCode = activity.hashCode();
        final String sessionId = CommonUtils.generateUuid();
        currentPage = new PageInfoBean();
        currentPage.setPageSessionId(sessionId);
        final String name = activity.getTitle().toString();
        currentPage.setCurrentPageName(name);
        final String url = activity.getComponentName().getClassName();
        currentPage.setCurrentPageUrl(url);
        // An existing entry under the same hash code is overwritten by the new record.
        pagesByActivity.put(hashCode, currentPage);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            final int hashCode = activity.hashCode();
            // Activities never passed through onActivityCreated, such as ones created before this
            // tracker was registered, leave the current page unchanged.
            if (pagesByActivity != null && pagesByActivity.containsKey(activity.hashCode())) {
                currentPage = pagesByActivity.get(hashCode);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        final int hashCode = activity.hashCode();
        if (pagesByActivity.containsKey(hashCode)) {
            pagesByActivity.remove(hashCode);
        }
        // Clears the current page only when it belonged to the destroyed Activity; getters then
        // return "" until the next resume.
        if (currentPage != null && !pagesByActivity.containsValue(currentPage)) {
            currentPage = null;
        }
    }
}
