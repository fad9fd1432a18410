/*
 * Three named targets: Volume, Brightness and Process; no behaviour.
 */
package com.cyvonex.app.playback.utils.gesture

enum class GestureFunc {
    Volume, Brightness, Process
}
