/*
 * Shows a caller-given layout in a Dialog styled with R.style.BoxDialog, centred at wrap-content
 * size. Taps on views with ids btn_left and btn_right are forwarded to a BoxListener. setLayout
 * must be called before the dialog is first shown, because onCreate inflates layoutId only once.
 * The listener is read at tap time, so it may be set before or after showing.
 */
package com.cyvonex.appengine.videoshooting.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvonex.appengine.videoshooting.R

class BoxDialog(context: Context) : Dialog(context, R.style.BoxDialog) {

    private var view: View? = null
    private var mContext: Context = context
    private var layoutId: Int = 0
    /**
     * A fixed val set to CENTER, so only the CENTER branch in onCreate ever runs.
     */
    private val locationView = LocationView.CENTER

    private var boxListener:BoxListener? = null

    interface BoxListener{
        fun leftClick()
        fun rightClick()
    }

    fun setBoxLisener(boxL: BoxListener?){
        boxListener = boxL
    }
    enum class LocationView {
        CENTER,
        TOP,
        BOTTOM
    }

    //初始化弹出框
    private fun buidView() {
        // Either button id may be missing from the layout, and the safe calls then skip that
        // button.
        view?.run {
            val btnLeft = findViewById<View>(R.id.btn_left)
            btnLeft?.setOnClickListener{
                boxListener?.leftClick()
            }
            view?.findViewById<View>(R.id.btn_right)?.setOnClickListener{
                boxListener?.rightClick()
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and window setup happen only on the first onCreate of an instance.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null, false)
            setContentView(view!!)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            val window = window!!
            when (locationView) {//按位置决定弹出框的位置
                LocationView.TOP -> window.setGravity(Gravity.TOP)
                LocationView.BOTTOM -> window.setGravity(Gravity.BOTTOM)
                LocationView.CENTER -> window.setGravity(Gravity.CENTER)
            }

            val params = window.attributes//获取布局属性
            // Wrap-content in both directions sizes the window to the inflated layout.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT//设置宽度
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT//设置高度
            window.attributes = params
            buidView()
        }
    }

    /**
     * Returns this so the call can be chained, for example with show().
     */
    fun setLayout(layoutId: Int): BoxDialog {
        this.layoutId = layoutId
        return this
    }
}
