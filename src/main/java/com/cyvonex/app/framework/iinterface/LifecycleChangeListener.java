/*
 * Callbacks for the app moving to the background or the foreground.
 */
package com.cyvonex.app.framework.iinterface;

public interface LifecycleChangeListener {
    void onBackground();

    void onForeground();
}
