/*
 * Supplies the name sets that AEVideoService reports: none for public service calls and five for
 * inner calls, with each call building a fresh set.
 */
package com.cyvonex.appengine.videoservice;

import java.util.HashSet;
import java.util.Set;

public class AEVideoUtils {
    public static Set<String> getServiceMethods() {
        return new HashSet<>();
    }

    public static Set<String> getInnerMethods() {
        Set<String> methods = new HashSet<>();
        methods.add("setUserId");
        methods.add("readyView");
        methods.add("releaseView");
        methods.add("resetView");
        methods.add("stLicense");
        return methods;
    }
}
