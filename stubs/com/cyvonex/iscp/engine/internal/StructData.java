package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

/**
 * Stand-in for the ISCP evaluation client (the evaluation service can't be had): one item sent
 * to the engine, the session's init parameters, a chunk of 16-bit PCM, or the end of the audio.
 */
public class StructData {
    public enum DataStatus {
        init,
        voice,
        last
    }

    public final DataStatus status;
    public final byte[] data;
    public final JSONObject payload;

    public StructData(DataStatus status, byte[] data, JSONObject payload) {
        this.status = status;
        this.data = data;
        this.payload = payload;
    }
}
