/*
 * Unchecked exception that carries the server's business code next to its message. It can be built
 * directly, or from a Retrofit HttpException whose error body supplies the code and message.
 */
package com.cyvonex.app.net.api;

import com.google.gson.JsonObject;

import java.io.IOException;

import me.lanvitia.lib.network.BusinessException;

import retrofit2.HttpException;

/** A business error of the parent app's server: its code and message. */
public class ParentBusinessException extends RuntimeException {

    private final int code;

    public ParentBusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** From an HTTP error whose body is {"code":..,"msg":..}; an unreadable body throws IOException. */
    public ParentBusinessException(HttpException e) throws IOException {
        // The body is read once and the parsed object is handed to the private constructor,
        // because a this() call must come first in a constructor.
        this(e, BusinessException.body(e));
    }

    private ParentBusinessException(HttpException e, JsonObject body) {
        // The HTTP status code and message are passed to BusinessException's readers along with
        // the body.
        this(BusinessException.codeOf(body, e.code()), BusinessException.messageOf(body, e.message()));
    }

    public int getCode() {
        return code;
    }
}
