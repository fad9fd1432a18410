/*
 * A read-only command parsed from a page's JSON. @Keep holds the field names so that they keep
 * matching the keys src and status.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

/**
 * A courseware page's sound-effect command: the effect's file (src) and what to do with it
 * ("play", "pause", "resume" or "stop").
 */
@Keep
public class EffectJSBean {
    private String src;
    private String status;

    public String getSrc() {
        return src;
    }

    public String getStatus() {
        return status;
    }
}
