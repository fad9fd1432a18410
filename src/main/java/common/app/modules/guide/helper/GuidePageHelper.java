/*
 * Adds one to a per-guide-version counter in GuideSpUtils each time a guide page is created.
 */
package common.app.modules.guide.helper;

import android.app.Activity;

import com.cyvonex.app.config.AppCache;
import com.cyvonex.app.utils.prefs.GuideSpUtils;

/**
 * Counts the times the guide was shown; the splash shows it until it has been seen three times.
 */
public class GuidePageHelper {

    public static void onPageCreate(Activity activity) {
        // The counter is keyed by AppCache's guideVersion, so each guide version keeps its own
        // count.
        String key = AppCache.getInstance(activity).guideVersion;
        GuideSpUtils.setGuideCount(key, GuideSpUtils.getGuideCount(key) + 1);
    }
}
