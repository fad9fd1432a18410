/*
 * Holds one static Context for code that has none of its own; it is null until assigned.
 */
package com.cyvonex.record.comment;

import android.content.Context;

/** The application context of the recorder's files and shaders; set when the app starts (MediaAppProxy). */
public class ApplactionProxy {
    public static Context context;
}
