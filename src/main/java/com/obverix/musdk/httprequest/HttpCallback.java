/*
 * Asynchronous HTTP result handler: it carries its result type through TType, adds success and
 * failure hooks, and ignores progress unless a subclass overrides it.
 */
package com.obverix.musdk.httprequest;

public abstract class HttpCallback<T> extends TType<T> implements ProgressListener {

    public abstract void onSuccess(int statusCode, T t);

    public abstract void onFailure(int statusCode, String error_msg, Throwable t);

    /**
     * Default no-op, so only subclasses that track upload or download progress need to override
     * this.
     */
    @Override
    public void onProgress(long progress, long max, boolean done) {
        //empty
    }
}
