/*
 * Receives page start, resume and pause notifications, each carrying the activity, an event string
 * and a title.
 */
package com.cyvonex.app.lib.hybrid.iinterface;

import android.app.Activity;

public interface WebLifecycleChangeListener {
    void onPageStart(Activity activity, String event, String title);

    void onPageResume(Activity activity, String event, String title);

    void onPagePause(Activity activity, String event, String title);
}
