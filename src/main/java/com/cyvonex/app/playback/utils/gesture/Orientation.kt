/*
 * Movement states Idle, Horizontal and Vertical, passed to onGestureMove.
 */
package com.cyvonex.app.playback.utils.gesture

enum class Orientation {
    Idle, Horizontal, Vertical
}
