/*
 * Kinds of live class, each with a numeric code; only OpenClass, code 1, exists.
 */
package com.cyvonex.classsdk.config;

import android.support.annotation.Keep;

@Keep
public enum LiveType {
    OpenClass(1);

    public int type;

    LiveType(int type) {
        this.type = type;
    }
}
