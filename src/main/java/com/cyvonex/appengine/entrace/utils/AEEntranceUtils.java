/*
 * Returns a new mutable set of five fixed method-name strings on each call, so a caller may change
 * it without affecting others.
 */
package com.cyvonex.appengine.entrace.utils;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

@Keep
public class AEEntranceUtils {
    public static Set<String> getAERaptorInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("heartbeat");
        set.add("quitroom");
        set.add("routePage");
        set.add("backKey");
        set.add("getSn");
        return set;
    }
}
