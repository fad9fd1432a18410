/*
 * Turns any failure of an evaluation request into an OralApiException whose httpCode is either the
 * HTTP status or a small category number: 4 for an error the server reported in the body, 3 for
 * network, timeout and TLS failures and for unrecognized errors, 2 for JSON parse failures.
 */
package com.tencent.taisdkinner.http;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiExceptionMapper {

    /**
     * Returns null only for an unrecognized throwable whose message is exactly "Canceled", so
     * callers must handle null. The server-error case reuses the thrown instance and copies its
     * server code into errorMsg, so a body Error with Code X gives httpCode 4 and errorMsg X.
     */
    public static OralApiException toApiException(Throwable e) {
        OralApiException apiException = new OralApiException();
        if (e instanceof OralApiException) {
            apiException = (OralApiException) e;
            apiException.setHttpCode(4);
            apiException.setErrorMsg(apiException.getServerCode());
        } else if (e instanceof HttpException) {
            apiException.setHttpCode(((HttpException) e).code());
            apiException.setErrorMsg(((HttpException) e).message());
        } else if (e instanceof ConnectTimeoutException) {
            apiException.setHttpCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            apiException.setHttpCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof SSLHandshakeException) {
            apiException.setHttpCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof JSONException || e instanceof JsonParseException) {
            apiException.setHttpCode(2);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            apiException.setHttpCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else {
            // String.valueOf keeps the log call from receiving a null message.
            Log.e("processException msg:", String.valueOf(e.getMessage()));
            if (e.getMessage() != null) {
                if (e.getMessage().equals("Canceled")) {
                    return null;
                }
            }
            apiException.setHttpCode(3);
            apiException.setErrorMsg(e.getMessage());
        }
        return apiException;
    }
}
