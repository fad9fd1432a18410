/*
 * Defines the HTTP client operations: GET, POST, download, upload and raw-stream calls. Each comes
 * in a blocking form that returns the body, or a body converted to a TType's type, and in a form
 * that reports through a callback. Headers or a RequestParameter list are passed to shape the
 * request.
 */
package com.obverix.musdk.httprequest;

import java.io.InputStream;
import java.util.Map;

public interface HttpRequest {

    void setSslVerification(boolean emulateHttps);

    /**
     * Blocking overloads return the result directly; overloads taking a callback report through it
     * instead.
     */
    String get(String uri, Map<String, String> headers);

    <T> T get(TType<T> type, String uri, Map<String, String> headers);

    <T> T get(TType<T> type, String uri, RequestParameter params);

    <T> void get(String uri, Map<String, String> headers, HttpCallback<T> callback);

    <T> void get(String uri, RequestParameter params, HttpCallback<T> callback);

    String post(String uri, Map<String, String> headers);

    <T> T post(TType<T> type, String uri, Map<String, String> headers);

    <T> T post(TType<T> type, String uri, RequestParameter params);

    <T> void post(String uri, Map<String, String> headers, HttpCallback<T> callback);

    <T> void post(String uri, RequestParameter params, HttpCallback<T> callback);

    <T> void post(String uri, byte[] body, HttpCallback<T> callback);

    <T> void post(String uri, String body, HttpCallback<T> callback);

    <T> T post(TType<T> type, String uri, byte[] body);

    /**
     * isResume asks the call to continue a partial file at savePath.
     */
    String download(String uri, String savePath, boolean isResume);

    void download(String uri, String savePath, boolean isResume, HttpCallback<String> callback);

    String upload(String uri, Map<String, String> headers, UploadFile[] files);

    <T> T upload(TType<T> type, String uri, Map<String, String> headers, UploadFile[] files);

    <T> void upload(String uri, Map<String, String> headers, UploadFile[] files, HttpCallback<T> callback);

    /**
     * The caller takes ownership of the returned stream and must close it, for example with
     * Utils.CloseQuietly.
     */
    InputStream getStream(String url, Map<String, String> headers);

    void getStream(String url, Map<String, String> headers, StreamCallback callback);
}
