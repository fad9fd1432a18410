/*
 * A full-size overlay that darkens the areas above and below a target view and leaves the target's
 * horizontal band clear. Size changes and the delayed step in setDestView both call makeRect.
 * makeRect turns the target's window position into this view's coordinates, reports the target's
 * edges to the listener, and builds the two rectangles that onDraw paints. The bands appear only
 * once both this view's size and the target are known.
 */
package com.cyvonex.app.module_ucenter.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

class CoverView(context: Context) : View(context) {
    /**
     * Target bounds relative to this view. They stay at 0 until a target has been measured.
     */
    private var destLeft = 0
    private var destTop = 0
    private var destRight = 0
    private var destBottom = 0
    private var mViewHeight = 0
    private var mViewWidth = 0
    private var mDestView: View? = null
    private var topRect: Rect? = null
    private var bottomRect: Rect? = null
    private var backColor: Int = Color.parseColor("#99000000")
    private var mPaint: Paint = Paint()
    private var mOnCoverListener: OnCoverListener? = null
    /**
     * Example: this view at window y=100, target at y=400 with height 80, view height 1000 gives
     * destTop 300 and destBottom 380. The listener gets (380, 700), the top band covers 0..300 and
     * the bottom band covers 380..1000. The listener fires on every call that has a target.
     */
    private fun makeRect() {
        if (mViewHeight > 0 && mViewWidth > 0) {
            if (mDestView != null) {
                val pare = IntArray(2)
                getLocationInWindow(pare)
                val dest = IntArray(2)
                mDestView!!.getLocationInWindow(dest)
                destTop = dest[1] - pare[1]
                destBottom = destTop + mDestView!!.measuredHeight
                destLeft = dest[0] - pare[0]
                destRight = destLeft + mDestView!!.measuredWidth
                // second value: distance from the target's top to the bottom of this view
                if (mOnCoverListener != null) mOnCoverListener!!.onRectMade(destBottom, mViewHeight - destTop)
            }
            // A target with no position or size yet (right or bottom edge at 0) fails this check,
            // so no band is drawn for it.
            if (destLeft >= 0 && destTop >= 0 && destRight > 0 && destBottom > 0) {
                topRect = Rect(0, 0, mViewWidth, destTop)
                bottomRect = Rect(0, destBottom, mViewWidth, mViewHeight)
            }
        }
    }

    /**
     * Draws nothing until makeRect has built both bands.
     */
    override fun onDraw(canvas: Canvas) {
        if (topRect != null && bottomRect != null) {
            canvas.drawRect(topRect!!, mPaint)
            canvas.drawRect(bottomRect!!, mPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w
        mViewHeight = h
        makeRect()
        invalidate()
    }

    /**
     * Recolors the paint instead of calling super, so the color applies only to the two bands.
     */
    override fun setBackgroundColor(color: Int) {
        backColor = color
        mPaint.color = color
        invalidate()
    }

    fun setDestView(view: View?) {
        if (view == null) return
        // The target is stored only after the delay, so a makeRect call from a size change before
        // then sees no target.
        view.postDelayed({
            mDestView = view
            makeRect()
            invalidate()
        }, 500)
    }

    fun setOnCoverListener(l: OnCoverListener?) {
        mOnCoverListener = l
    }

    interface OnCoverListener {
        fun onRectMade(destBottom: Int, bottomMargin: Int)
    }

    /**
     * The paint starts with the default overlay color, and setBackgroundColor replaces it.
     */
    init {
        backColor = Color.parseColor("#99000000")
        mPaint.color = backColor
        mPaint.isAntiAlias = true
    }
}
