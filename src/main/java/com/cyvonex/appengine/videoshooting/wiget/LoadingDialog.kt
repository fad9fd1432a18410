/*
 * Shows a loading dialog with a round progress view and a percentage label. onCreate inflates the
 * layout, applies the cancelable flag and looks up both views, and setProgress then updates the
 * two views.
 */
package com.cyvonex.appengine.videoshooting.wiget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyvonex.appengine.videoshooting.R

/**
 * 自定义加载圆圈对话框
 */
class LoadingDialog constructor(context: Context) : Dialog(context, R.style.dialog_loading) {

    private var tipsView: TextView? = null
    private var roundLoading: RoundLoadView? = null
    private var cancelable = false


    private fun findViews() {
        tipsView = findViewById(R.id.tipsLoding)
        roundLoading = findViewById(R.id.roundLoading)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.videoshooting_dialog_loading)
        setCancelable(cancelable)
        findViews()
    }
    
    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int) {
        // Before onCreate runs, both views are still null, so earlier progress calls are dropped.
        roundLoading?.setProgress(progress)
        tipsView?.text = "上传${progress}%"
    }
}
