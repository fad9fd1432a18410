/*
 * Forwards a selected tab's title to ParentTracking.trackTabSelect. The title is sent as given, so
 * renaming a tab changes what is reported.
 */
package internal.app.core.study.track;

import android.content.Context;

import app.tracking3.ParentTracking;

/**
 * Tracking of the study tab's title tabs (StudyTitleTabLayout): a selected tab is reported as the
 * parent area's tab click, with the tab's title as its content id.
 */
public class TabTrackHelper {
    public static void trackTabSelected(Context context, String tabTitle) {
        ParentTracking.trackTabSelect(context, tabTitle);
    }
}
