/*
 * Holds the callNative method name, the status codes sent in mediaStatus events (0 unknown up to 6
 * error), and the method name sets the media service registers for outer and inner calls.
 */
package com.cyvonex.appengine.mediaservice;

import java.util.HashSet;
import java.util.Set;

public class AEMediaUtils {
    public final static String Method_CallNative = "callNative";
    public final static int status_unknow = 0;
    public final static int status_ready = 1;
    public final static int status_loading = 2;
    public final static int status_playing = 3;
    public final static int status_paused = 4;
    public final static int status_finished = 5;
    public final static int status_error = 6;

    /**
     * Each call builds a new set, so callers can change it without affecting later calls.
     */
    public static Set<String> getMethods() {
        Set<String> methods = new HashSet<>();
        methods.add(Method_CallNative);
        return methods;
    }

    public static Set<String> getInnerMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("setUserId");
        methods.add("resetView");
        methods.add("releaseView");
        return methods;
    }
}
