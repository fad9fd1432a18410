/*
 * Names the public methods and the single inner method that the window service reports. Each
 * getter builds a new HashSet on every call, so callers may change the returned set freely.
 */
package com.cyvonex.appengine.windowservice;

import java.util.HashSet;
import java.util.Set;

public class AEWindowUtils {
    /**
     * callNative and config are the only names that have a case in AEWindowService's method
     * switch.
     */
    public static final String Method_callNative = "callNative";
    public static final String Method_config = "config";
    public static final String Method_createMedias = "createMedias";
    public static final String Method_destroyMedias = "destroyMedias";
    public static final String Method_destroyAllMedias = "destroyAllMedias";

    public static Set<String> getInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("createView");
        return set;
    }

    public static Set<String> getMethods() {
        Set<String> set = new HashSet<>();
        set.add(Method_callNative);
        set.add(Method_config);
        set.add(Method_createMedias);
        set.add(Method_destroyMedias);
        set.add(Method_destroyAllMedias);
        return set;
    }
}
