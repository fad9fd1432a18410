/*
 * Three classroom kinds, where CLASSROOM_ALTAR_V2 is its own constant, not a flag on
 * CLASSROOM_ALTAR.
 */
package com.cyvonex.seminole;

/**
 * Classroom kinds for SeminoleApi.createEngine. Reordering the constants changes their ordinal
 * values.
 */
public enum ClassroomType {
    CLASSROOM_ALTAR,

    CLASSROOM_INVOKER,

    CLASSROOM_ALTAR_V2;
}
