/*
 * Callback interface through which JSON tracking event bodies are handed to the host.
 */
package com.cyvonex.sdk.falcon.ppt.tracker;

import org.json.JSONObject;

public interface ITracker {

    /**
     * 埋点接口的上报方法
     *
     * @param body
     */
    public void onTrack(JSONObject body);
}
