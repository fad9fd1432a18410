/*
 * Callback set for taps, double taps, press, release and oriented moves.
 */
package com.cyvonex.app.playback.utils.gesture

import playback.gesture.MoveData

interface IGestureEvent {

    fun onOneTab()

    fun onDoubleTab()

    fun onGestureDown()

    fun onGestureUp()

    fun onGestureMove(oreientation: Orientation, data: MoveData)
}
