/*
 * Maps a touch gesture to the feature it controls: a horizontal move drives Process, while a
 * vertical move drives Brightness or Volume depending on which half of the screen the touch point
 * is in.
 */
package playback.gesture

import android.content.Context
import com.cyvonex.app.playback.utils.DeviceUtils
import com.cyvonex.app.playback.utils.gesture.GestureArea
import com.cyvonex.app.playback.utils.gesture.GestureFunc
import com.cyvonex.app.playback.utils.gesture.Orientation

class GestureFuncs {
    companion object {
        /**
         * 判断触摸点所在的区域（按屏幕宽度一半分左右）
         */
        fun resolveArea(context: Context, p: FloatPoint): GestureArea {
            val screenWidth = DeviceUtils.getScreenSize(context).x
            return when {
                // A point exactly on the midline falls to Right; e.g. width 1080 splits at 540, so
                // x=539.9 is Left and x=540 is Right.
                p.x < (screenWidth / 2) -> GestureArea.Left
                else -> GestureArea.Right
            }
        }

        /**
         * 获取移动手势最终想要触发的功能
         */
        fun getGestureFunc(context: Context, p: FloatPoint, orientation: Orientation): GestureFunc {
            return when (orientation) {
                Orientation.Horizontal -> GestureFunc.Process
                Orientation.Vertical -> when (resolveArea(context,p)) {
                    GestureArea.Left -> GestureFunc.Brightness
                    GestureArea.Right -> GestureFunc.Volume
                    GestureArea.Middle -> TODO()
                }
                Orientation.Idle -> TODO()
            }
        }
    }
}
