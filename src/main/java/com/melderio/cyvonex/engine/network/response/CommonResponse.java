package com.melderio.cyvonex.engine.network.response;

/**
 * Envelope whose data is a single object.
 */
public class CommonResponse<T> extends BaseResponse<T> {
}
