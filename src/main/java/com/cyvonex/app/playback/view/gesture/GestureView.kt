package com.cyvonex.app.playback.view.gesture

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvonex.app.playback.R

/**
 * Progress badge showing "current / total". tv1 holds the current value and is coloured apart from
 * the white total.
 */
class GestureView : LinearLayout{
    var tv1: TextView = TextView(context)
    var tv2: TextView = TextView(context)

    /**
     * Both constructors repeat the same setup. A change to one must be made in the other too.
     */
    constructor(context: Context?, ) : super(context) {
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        tv1.setTextColor(resources.getColor(R.color.m_playback_gesture_progress_left))
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        tv2.setTextColor(resources.getColor(R.color.m_playback_colorWhite))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val verticalInterval =  resources.getDimension(R.dimen.m_playback_gesture_progress_padding_left).toInt()
        val horizontalInterval =
            resources.getDimension(R.dimen.m_playback_gesture_progress_padding_top).toInt()
        // The left/top dimension sets the vertical sides and the top dimension sets the horizontal
        // sides, despite the variable names.
        setPadding(horizontalInterval, verticalInterval, verticalInterval, horizontalInterval)
        setBackgroundDrawable(resources.getDrawable(R.drawable.m_playback_bg_gesture_move))
        addView(tv1)
        addView(tv2)
    }

    fun refresh(left:String, right:String){
        tv1.text = left
        // The separator is added here, so callers pass the bare total value.
        tv2.text = " / $right"
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        tv1.setTextColor(resources.getColor(R.color.m_playback_gesture_progress_left))
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        tv2.setTextColor(resources.getColor(R.color.m_playback_colorWhite))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val verticalInterval =  resources.getDimension(R.dimen.m_playback_gesture_progress_padding_left).toInt()
        val horizontalInterval =
            resources.getDimension(R.dimen.m_playback_gesture_progress_padding_top).toInt()
        setPadding(horizontalInterval, verticalInterval, verticalInterval, horizontalInterval)
        setBackgroundDrawable(resources.getDrawable(R.drawable.m_playback_bg_gesture_move))
        addView(tv1)
        addView(tv2)
    }
}
