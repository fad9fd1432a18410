/*
 * One tracking event: an event code plus an optional map, built with create(event) and chained put
 * calls.
 */
package com.cyvonex.playbacksdk.track;

import com.cyvonex.playbacksdk.proguard.IKeep;

import java.util.HashMap;
import java.util.Map;

public class TrackInfo implements IKeep{

    /**
     * Null until the first put, so toString prints data=null for an event without values.
     */
    public Map<Object,Object> data;

    public int event;

    private TrackInfo() {

    }

    public static TrackInfo create(int event) {
        return new TrackInfo(event);
    }

    private TrackInfo(int event) {
        this.event = event;
    }

    /**
     * Returns this for chaining; putting an existing key replaces its value in the HashMap.
     */
    public TrackInfo put(Object key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "TrackInfo{" +
                "event=" + event +
                ", data=" + data +
                '}';
    }
}
