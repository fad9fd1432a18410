/*
 * Carries a code, named by TYPE_CONFIG or TYPE_REMOVE, with round and student ids.
 */
package com.cyvonex.zalrera.h5media.bean;

public class VLogReviewBean {
    public static final int TYPE_CONFIG = 0;
    public static final int TYPE_REMOVE = 1;

    public int code;
    public String roundId;
    public String studentId;
}
