/*
 * Turns raw touch events into tap, double-tap, down, up and one-axis drag callbacks on
 * IGestureEvent. Taps are counted on down and resolved later by a main-thread Handler message
 * posted on a qualifying up, so a single tap is reported only after the tap delay. Drags ignore
 * the first few moves, lock to one axis and report the distance from the down point along that
 * axis. All state lives in fields that down, up and cancel reset, so events must come in order
 * from one stream.
 */
package playback.gesture

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import com.cyvonex.app.playback.utils.gesture.IGestureEvent
import com.cyvonex.app.playback.utils.gesture.Orientation
import kotlin.math.abs

class GestureDetector(private val context: Context, private val gestureEvent: IGestureEvent) {
    /**
     * Counts move events since the last up or cancel; down does not reset it.
     */
    private var moveCount = 0
    /**
     * Runs once the tap delay ends with no further down; one tap or two taps fire their callback,
     * any other count fires nothing, and the count is always reset.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (tapCount) {
            1 -> {
                gestureEvent.onOneTab()
            }
            2 -> {
                gestureEvent.onDoubleTab()
            }
        }
        tapCount = 0
        true
    })

    private var tapCount = 0

    /**
     * down的点
     */
    private var downPoint: FloatPoint? = null

    /**
     * down的点
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * 按下的点（用于单击判断和移动数据）
     */
    private var lastPoint = FloatPoint(0f, 0f)

    /**
     * 移动手势的方向
     */
    private var orientation = Orientation.Idle

    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            ACTION_DOWN -> {
                lastPoint = FloatPoint(event.x, event.y)
                downX = event.x
                downY = event.y
                downPoint = lastPoint.copy()
                orientation = Orientation.Idle
                // Each down adds to the pending tap count and cancels the waiting message, so a
                // second tap inside the delay turns into a double tap.
                tapCount++
                handler.removeCallbacksAndMessages(null)
                gestureEvent.onGestureDown()
            }
            ACTION_UP -> {
                orientation = Orientation.Idle
                moveCount = 0
                gestureEvent.onGestureUp()
                // Five density-independent pixels rounded to pixels, e.g. density 3 gives 15.
                val touchSlop = (5 * context.resources.displayMetrics.density + 0.5f).toInt()
                // A tap must be shorter than 200 ms and end within the slop of the down point.
                val isTab = event.eventTime - event.downTime < DURATION_TAB && FloatPoint(event.x, event.y).distanceTo(lastPoint) < touchSlop
                if (isTab) {
                    // Each qualifying up restarts the wait, so the message fires one delay after
                    // the last tap; e.g. down, up, down, up within the delay leaves tapCount at 2
                    // and gives a double tap.
                    handler.sendEmptyMessageDelayed(MSG_TAB, DURATION_TAB)
                } else {
                    // A long press or a drag clears the count, including downs counted just before
                    // it, so a tap followed by a drag fires no tap.
                    tapCount = 0
                }
            }
            ACTION_CANCEL -> {
                orientation = Orientation.Idle
                moveCount = 0
                tapCount = 0
            }
            ACTION_MOVE -> {
                // Moves are dropped until the fifth event, so the direction is decided from a
                // larger offset.
                if (++moveCount < START_COUNT) {
                    //前几次移动不响应，防止误操作
                    return
                }
                val curX = event.x
                val curY = event.y
                if (orientation == Orientation.Idle) {
                    // The direction locks on the first counted move and holds until up; a tie
                    // counts as vertical.
                    orientation = if (abs(downX - curX) > abs(downY - curY)) {
                        Orientation.Horizontal
                    } else {
                        Orientation.Vertical
                    }
                }
                val moveDis = when(orientation){
                    Orientation.Horizontal -> curX - downX
                    // Upward drags are positive because screen y grows downward.
                    Orientation.Vertical -> downY - curY
                    else -> 0f
                }
                // MoveData gets the down point and the signed distance along the locked axis; e.g.
                // down at x 100 and a move to x 160 gives +60 horizontally, while moving left
                // gives a negative value.
                gestureEvent.onGestureMove(orientation, MoveData(lastPoint, moveDis))
            }
        }
    }
}
