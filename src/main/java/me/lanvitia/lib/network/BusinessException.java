/*
 * Carries a server error code with its message, built either directly or from a Retrofit
 * HttpException. On the HttpException path, the error body is read once as a JSON object through
 * body(). codeOf and messageOf then pick fields from it, falling back to the HTTP status code and
 * the exception's message when the body is absent or lacks the field.
 */
package me.lanvitia.lib.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * A server answer that carries an error code: either a wrapper whose isOk() is false, or an HTTP error
 * whose body holds {"code":..,"msg":..}.
 */
public class BusinessException extends RuntimeException {

    private int code;

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Reads code and message from the error body; an unreadable body throws IOException. */
    public BusinessException(HttpException e) throws IOException {
        // Going through the private constructor lets body() run once with both lookups sharing its
        // result; ResponseBody.string() consumes the body, so a second read would not get the
        // text.
        this(e, body(e));
    }

    private BusinessException(HttpException e, JsonObject body) {
        this(codeOf(body, e.code()), messageOf(body, e.message()));
    }

    public int getCode() {
        return code;
    }

    /** The error body of an HTTP error as JSON, or null when there is none. */
    public static JsonObject body(HttpException e) throws IOException {
        if (e.response() == null) {
            return null;
        }
        ResponseBody body = e.response().errorBody();
        if (body == null) {
            return null;
        }
        String text = body.string();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException ex) {
            throw new IOException("error body is not a json object: " + text, ex);
        }
    }

    public static String messageOf(JsonObject body, String fallback) {
        if (body == null) {
            return fallback;
        }
        // Keys are tried in this order, so msg wins when several are present. A key whose value is
        // an object or an array is passed over.
        for (String key : new String[]{"msg", "errmsg", "message"}) {
            if (body.has(key) && body.get(key).isJsonPrimitive()) {
                return body.get(key).getAsString();
            }
        }
        return fallback;
    }

    public static int codeOf(JsonObject body, int fallback) {
        if (body != null && body.has("code") && body.get("code").isJsonPrimitive()) {
            try {
                return body.get("code").getAsInt();
            } catch (RuntimeException ignored) {
                return fallback;
            }
        }
        return fallback;
    }
}
