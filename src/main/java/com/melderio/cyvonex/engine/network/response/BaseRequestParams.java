/*
 * Generic wrapper that puts any request payload in its single body field.
 */
package com.melderio.cyvonex.engine.network.response;

/**
 * Request wrapper: the payload is sent under "body".
 */
public class BaseRequestParams<T> {
    public T body;
}
