/*
 * Callback through which the SDK hands out tracking events as JSON objects.
 */
package com.cyvonex.sdk.ppt.tracker;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface ITracker {

    //事件跟踪
    void onTrack(JSONObject track);

}
