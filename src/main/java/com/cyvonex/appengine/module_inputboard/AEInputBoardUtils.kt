/*
 * Holds the method name and type string the input board matches on, and builds its empty inner
 * method set and its one-entry public method set.
 */
package com.cyvonex.appengine.module_inputboard

object AEInputBoardUtils {
    var AE_ROOM_KIT_CALL_NATIVE = "callNative"
    var AI_COURSE_INPUT_BOARD = "inputboard"

     fun getInnerMethods(): Set<String>? {
        return HashSet()
    }

     fun getMethods(): Set<String>? {
        val methods = HashSet<String>()
        methods.add(AE_ROOM_KIT_CALL_NATIVE)
        return methods
    }
}
