/*
 * Plugin contract: execute runs a named action with JSON arguments and returns a string, and the
 * other methods are per-webview lifecycle hooks.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JsBridgeException;

import org.json.JSONArray;

public interface MuPlugin {

    String execute(String action, IWebview webview, JSONArray args) throws JsBridgeException;

    void init(IWebview iWebview);

    void onReset(IWebview iWebview);

    void onDestroy(IWebview iWebview);

}
