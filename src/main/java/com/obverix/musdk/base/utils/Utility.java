/*
 * Shared stream helper used by the SDK's file and camera code.
 */
package com.obverix.musdk.base.utils;

import java.io.Closeable;
import java.io.IOException;

public final class Utility {

    private Utility() {
    }

    /** Closes the stream, ignoring a null one and any error on close. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // An error while closing is swallowed so cleanup in finally blocks never throws.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
