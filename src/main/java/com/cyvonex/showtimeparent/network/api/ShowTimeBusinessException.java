/*
 * Both constructors only pass their arguments on to ParentBusinessException; the HttpException
 * form declares IOException, so callers must handle it.
 */
package com.cyvonex.showtimeparent.network.api;

import com.cyvonex.app.net.api.ParentBusinessException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A business error of the show-time (video activity) server: its code and message.
 */
public class ShowTimeBusinessException extends ParentBusinessException {

    public ShowTimeBusinessException(int code, String message) {
        super(code, message);
    }

    public ShowTimeBusinessException(HttpException e) throws IOException {
        super(e);
    }
}
