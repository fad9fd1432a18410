/*
 * An immutable snapshot whose percentage is computed from total and loaded only when getProgress
 * is called.
 */
package com.cyvonex.study.network;

/**
 * A download's progress as the wrapped response body reads it (ProgressResponseBody): bytes read
 * of the body's length, and the url of the request it belongs to.
 */
public class ProgressEvent {

    private final long total;
    private final long loaded;
    private final String url;

    public ProgressEvent(long total, long loaded, String url) {
        this.total = total;
        this.loaded = loaded;
        this.url = url;
    }

    /** Per cent read, 0 to 100; 0 while the length is unknown. */
    public int getProgress() {
        // Multiplies before dividing, so integer division loses only the fraction. Example: 50 of
        // 200 gives 5000 / 200 = 25, and 1 of 3 gives 33.
        return total > 0 ? (int) (loaded * 100 / total) : 0;
    }

    public String getUrl() {
        return url;
    }
}
