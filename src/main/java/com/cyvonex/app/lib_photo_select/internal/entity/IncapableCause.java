/*
 * Carries the reason an item was refused, with an optional title, and shows only its message as a
 * short toast.
 */
package com.cyvonex.app.lib_photo_select.internal.entity;

import android.content.Context;
import android.widget.Toast;

/**
 * Why an item cannot be selected; shown to the user as a toast.
 */
public class IncapableCause {

    public final String title;
    public final String message;

    public IncapableCause(String message) {
        this(null, message);
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        // A null cause or a null message shows nothing, so callers can pass a check's result
        // straight in.
        if (cause != null && cause.message != null) {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
