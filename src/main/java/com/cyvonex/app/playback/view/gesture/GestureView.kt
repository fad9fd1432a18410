/*
 * Builds the progress badge entirely in code. Both constructors apply the same text size, colours,
 * horizontal centred layout, padding and background, then add currentText before totalText so the
 * two labels sit side by side in that order. refresh is the only place shown here that changes the
 * text; it writes the current value as given and prefixes the total with " / ". The two
 * constructors repeat the same setup, so a change made in one does not reach views created through
 * the other.
 */
package com.cyvonex.app.playback.view.gesture

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvonex.app.playback.R

/**
 * Progress badge showing "current / total". currentText holds the current value and is coloured
 * apart from the white total.
 */
class GestureView : LinearLayout{
    var currentText: TextView = TextView(context)
    var totalText: TextView = TextView(context)

    /**
     * Used when the view is created in code; the AttributeSet constructor below serves layout
     * inflation.
     */
    constructor(context: Context?, ) : super(context) {
        currentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        currentText.setTextColor(resources.getColor(R.color.m_playback_gesture_progress_left))
        totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        totalText.setTextColor(resources.getColor(R.color.m_playback_colorWhite))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val verticalInterval =  resources.getDimension(R.dimen.m_playback_gesture_progress_padding_left).toInt()
        val horizontalInterval =
            resources.getDimension(R.dimen.m_playback_gesture_progress_padding_top).toInt()
        // setPadding takes left, top, right, bottom, so left and bottom get the padding_top
        // dimension while top and right get the padding_left one.
        setPadding(horizontalInterval, verticalInterval, verticalInterval, horizontalInterval)
        setBackgroundDrawable(resources.getDrawable(R.drawable.m_playback_bg_gesture_move))
        addView(currentText)
        addView(totalText)
    }

    /**
     * For example, refresh("01:20", "45:00") shows "01:20" followed by " / 45:00".
     */
    fun refresh(left:String, right:String){
        currentText.text = left
        totalText.text = " / $right"
    }

    /**
     * attrs only reach the superclass; nothing is read from them here.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        currentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        currentText.setTextColor(resources.getColor(R.color.m_playback_gesture_progress_left))
        totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        totalText.setTextColor(resources.getColor(R.color.m_playback_colorWhite))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val verticalInterval =  resources.getDimension(R.dimen.m_playback_gesture_progress_padding_left).toInt()
        val horizontalInterval =
            resources.getDimension(R.dimen.m_playback_gesture_progress_padding_top).toInt()
        setPadding(horizontalInterval, verticalInterval, verticalInterval, horizontalInterval)
        setBackgroundDrawable(resources.getDrawable(R.drawable.m_playback_bg_gesture_move))
        addView(currentText)
        addView(totalText)
    }
}
