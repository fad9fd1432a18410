/*
 * Stores the context and options the Mu H5 SDK's helpers read, and tracks open H5 screens. init
 * hands the context to ContextHolder and replaces the options; getTopActivity reads the last
 * screen in the shared list.
 */
package com.obverix.musdk;

import android.app.Activity;
import android.content.Context;

import com.obverix.musdk.base.ContextHolder;

import java.util.ArrayList;

/**
 * Entry of the Mu H5 SDK: init keeps the context and the options the plugins check.
 * The open H5 screens register themselves in sActivityArrayList.
 */
public final class MuSdk {

    /**
     * Kept in the order screens were added, so the last element is the screen opened last.
     */
    public static final ArrayList<Activity> sActivityArrayList = new ArrayList<Activity>();

    /**
     * Starts with the default options so getOption never returns null even before init.
     */
    private static Option sOption = Option.getDefault();

    private MuSdk() {
    }

    public static void init(Context context, Option option) {
        ContextHolder.init(context);
        // A null option keeps the options already set, at first the defaults.
        if (option != null) {
            sOption = option;
        }
    }

    public static Option getOption() {
        return sOption;
    }

    /** The H5 screen opened last that is still open, or null. */
    public static Activity getTopActivity() {
        // An empty list gives null; callers such as PermissionHelper must handle having no screen.
        return sActivityArrayList.isEmpty() ? null : sActivityArrayList.get(sActivityArrayList.size() - 1);
    }
}
