/*
 * Progress hook given the transferred count, the total and a completion flag.
 */
package com.obverix.musdk.httprequest;

public interface ProgressListener {

    void onProgress(long progress, long max, boolean done);

}
