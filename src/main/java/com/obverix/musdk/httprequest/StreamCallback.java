/*
 * Callback for stream requests that adds success and failure hooks to progress reporting.
 */
package com.obverix.musdk.httprequest;

import java.io.InputStream;

public interface StreamCallback extends ProgressListener {

    public void onSuccess(int statusCode, InputStream inputStream);

    public void onFailure(int statusCode, String msg, Throwable t);

}
