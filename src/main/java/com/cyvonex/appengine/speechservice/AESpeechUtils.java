/*
 * Holds the method names the speech service dispatches on, plus the sets it registers for page
 * calls and inner calls.
 */
package com.cyvonex.appengine.speechservice;

import java.util.HashSet;
import java.util.Set;

public class AESpeechUtils {
    public static final String Method_Start = "start";
    public static final String Method_Config = "config";
    public static final String Method_CallNative = "callNative";
    public static final String Method_Stop = "stop";
    public static final String Method_Reset = "reset";
    public static final String SPEECH_STATUS_AI = "speechStatusInAiCourse";


    /**
     * A new set is built on each call, so callers may change it without affecting later calls.
     */
    public static Set<String> getServiceMethods() {
        Set<String> set = new HashSet<>();
        set.add(Method_CallNative);
        set.add(Method_Config);
        set.add(Method_Start);
        set.add(Method_Stop);
        set.add(Method_Reset);
        return set;
    }

    /**
     * switchFeed is the one inner method handled by innerServiceCallback.
     */
    public static Set<String> getInnerMethods() {
        Set<String> set = new HashSet<>();
        set.add("switchFeed");
        return set;
    }
}
