/*
 * Extends the base tracker contract with two event calls: one tagged by an EventType, one carrying
 * a trace id.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

public interface NTrack extends Tracker {

    void track(EventType eventType, String eventName, JSONObject jsonData);

    void trackWithTraceId(String traceId, String eventName, JSONObject jsonData);
}
