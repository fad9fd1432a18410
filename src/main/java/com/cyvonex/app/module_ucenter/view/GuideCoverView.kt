/*
 * Shows a guide overlay. It stacks a CoverView over this layout to dim around a target view. When
 * the cover reports the target's position, it adds an image anchored to the bottom-end corner and
 * makes the whole layout forward taps to the guide listener.
 */
package com.cyvonex.app.module_ucenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.common2.DisplayUtils2 as DensityUtils2

class GuideCoverView : FrameLayout {
    private var mOnGuideListener: OnGuideListener? = null

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * The cover's listener is attached after setDestView. This still catches the report because
     * the cover reads the target only after its delay.
     */
    fun setDestView(destView: View?, imageRes: Int) {
        val coverView = CoverView(context)
        coverView.setDestView(destView)
        addView(coverView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        coverView.setOnCoverListener(object : CoverView.OnCoverListener {
            override fun onRectMade(destBottom: Int, bottomMargin: Int) {
                val imageView = ImageView(context)
                imageView.setImageResource(imageRes)
                val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.END or Gravity.BOTTOM
                params.rightMargin = DensityUtils2.dp2px(context, 16f)
                // The margin equals the distance from the target's top to the cover's bottom. With
                // the cover filling this layout, the image's bottom sits on the target's top edge.
                params.bottomMargin = bottomMargin
                addView(imageView, params)
                // Taps are forwarded only after the image has been placed.
                setOnClickListener {
                    if (mOnGuideListener != null) mOnGuideListener!!.onGuideClick()
                }
            }
        })
    }

    fun setOnGuideListener(l: OnGuideListener) {
        mOnGuideListener = l
    }

    interface OnGuideListener {
        fun onGuideClick()
    }
}
