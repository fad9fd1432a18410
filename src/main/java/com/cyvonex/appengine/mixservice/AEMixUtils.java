/*
 * Supplies two sets of method names as plain strings: getMethods returns the two native-and-JS
 * interface names held in the constants, and getInnerMethods returns three internal callback
 * names. Each call builds a new HashSet, so a caller may change its copy freely.
 */
package com.cyvonex.appengine.mixservice;

import java.util.HashSet;
import java.util.Set;

public class AEMixUtils {
    public static final String Method_callNative = "callNative";
    public static final String Method_REMIX_PLAY = "remixPlay";
    /**
     * 原生和js接口
     */
    public static Set<String> getMethods() {
        Set<String> list = new HashSet<String>();
        list.add(Method_callNative);
        list.add(Method_REMIX_PLAY);
        return list;
    }

    public static Set<String> getInnerMethods(){
        Set<String> innerList = new HashSet<>();
        innerList.add("onMicCtrlResponse");
        //混音释放
        innerList.add("mixRelease");
        innerList.add("onSpeakerCtrlResponse");
        return innerList;
    }
}
