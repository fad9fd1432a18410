/*
 * Generic response envelope holding a status code, a message and a typed payload.
 */
package com.cyvonex.playbacksdk.api;

import com.cyvonex.playbacksdk.proguard.IKeep;

public class BaseResp<T> implements IKeep {
    public int code;
    public String msg;
    public T data;
}
