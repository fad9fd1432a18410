/*
 * Callbacks for single activity events, from creation to focus changes, on top of the app-wide
 * background and foreground events.
 */
package com.cyvonex.app.framework.iinterface;

import android.app.Activity;

public interface ActivityLifecycleChangeListener extends LifecycleChangeListener {
    void onCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRootViewDispatchDrawEnd(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
