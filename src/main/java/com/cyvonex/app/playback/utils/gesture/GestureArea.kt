/*
 * Three named screen regions: Left, Right and Middle.
 */
package com.cyvonex.app.playback.utils.gesture

enum class GestureArea {
    Left, Right, Middle
}
