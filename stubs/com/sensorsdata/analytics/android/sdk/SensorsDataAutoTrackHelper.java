// Stand-in for the Sensors Analytics SDK's old sdk.SensorsDataAutoTrackHelper (present up to 6.4.3, gone from the
// 6.6.1 on the class path): each call is handed to 6.6.1's autotrack.aop.SensorsDataAutoTrackHelper / FragmentTrackHelper.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, whichButton);
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackTabLayoutSelected(object, tab);
    }

    public static void onFragmentViewCreated(Object object, View rootView, Bundle bundle) {
        FragmentTrackHelper.onFragmentViewCreated(object, rootView, bundle);
    }

    public static void trackFragmentResume(Object object) {
        FragmentTrackHelper.trackFragmentResume(object);
    }

    public static void trackFragmentSetUserVisibleHint(Object object, boolean isVisibleToUser) {
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(object, isVisibleToUser);
    }

    public static void trackOnHiddenChanged(Object object, boolean hidden) {
        FragmentTrackHelper.trackOnHiddenChanged(object, hidden);
    }
}
