/*
 * Names the failure-cause strings as constants in one shared object.
 */
package com.cyvonex.study.utils

object HttpApiWrongState {

    val FAILURE_CAUSE_NO_NET = "noNet"
    val FAILURE_CAUSE_WRONGSTATE = "wrongState"
    val FAILURE_CAUSE_NO_INFO = "noInfo"
    val FAILURE_CAUSE_OHTHER = "ONTHER"

}
