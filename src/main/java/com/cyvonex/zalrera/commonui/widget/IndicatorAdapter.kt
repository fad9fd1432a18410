/*
 * Declares a count query and a mapping from one integer position to another.
 */
package com.cyvonex.zalrera.commonui.widget

interface IndicatorAdapter {
    fun getRealCount(): Int
    fun getRealPosition(dummyPosition: Int): Int
}
