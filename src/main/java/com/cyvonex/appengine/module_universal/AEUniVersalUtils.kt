/*
 * Keeps mutable string names in one object and builds a new set from them on each call: getMethods
 * gathers six of the named values, and getInnerMethods returns a single literal.
 */
package com.cyvonex.appengine.module_universal

object AEUniVersalUtils {
    var AI_COURSE_CONFIG="config"
    var AI_COURSE_HISTORY_BACK="historyBack"
    var IPAD_COMMON_IPAD_ROUTER="ipadcommon/ipadRouter"

    var AI_COURSE_HEART_BEAT="heartbeat"

    var AI_COURSE_ROUTE_TO="routeTo"

    var AIE_AVAILABLE_SERVICE="availableService"

    var AE_ROOM_KIT_CALL_NATIVE="callNative"

    var AE_ROOM_KIT_BACK_KEY="backKey"


    /**
     * Reads the vars when called, so reassigning one changes later sets; AIE_AVAILABLE_SERVICE and
     * AE_ROOM_KIT_BACK_KEY are not added.
     */
    fun getMethods(): Set<String>? {
        val methods: HashSet<String>
        methods = HashSet<String>()
        methods.add(AI_COURSE_CONFIG)
        methods.add(AI_COURSE_HISTORY_BACK)
        methods.add(AI_COURSE_HEART_BEAT)
        methods.add(AI_COURSE_ROUTE_TO)
        methods.add(IPAD_COMMON_IPAD_ROUTER)
        methods.add(AE_ROOM_KIT_CALL_NATIVE)
        return methods
    }


    fun getInnerMethods(): Set<String>? {
        val methods: HashSet<String>
        methods = HashSet<String>()
        methods.add("preloadfile")

        return methods
    }
}
