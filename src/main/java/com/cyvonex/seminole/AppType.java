/*
 * Three app kinds, one per role: teacher, student and parent.
 */
package com.cyvonex.seminole;

/**
 * App kinds for SeminoleApi.createEngine. Reordering the constants changes their ordinal values.
 */
public enum AppType {
    APP_TEACHER,

    APP_STUDENT,

    APP_PARENT;
}
