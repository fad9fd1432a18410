/*
 * Minimal view contract: owning app, script execution and hosting Activity.
 */
package com.obverix.musdk.jsbridge;

import android.app.Activity;

public interface IWebview {

    IApp obtainApp();

    void executeScript(String script);

    Activity getActivity();
}
