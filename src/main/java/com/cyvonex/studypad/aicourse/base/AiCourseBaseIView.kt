/*
 * Sets the contract an AI course screen must meet, beyond IView: exposing its background layers,
 * video container, back button and hybrid web view, and offering actions for web page back, hiding
 * the bottom bar, loading, and showing dialogs.
 */
package com.cyvonex.studypad.aicourse.base

import android.app.Dialog
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.cyvonex.study.baseelement.IView
import com.cyvonex.studypad.module_hyper.base.BaseHyCommonWebView

interface AiCourseBaseIView : IView{

    /**
     * Two background layers are Fresco SimpleDraweeView; the repeat layer is a plain ImageView.
     */
    val view_hy_bg : SimpleDraweeView

    val view_hy_bg_repeat : ImageView

    val view_hy_bg_foreground : SimpleDraweeView

    /**
     * Takes video content as a ViewGroup container rather than an image view.
     */
    val fragment_wrapper_video : ViewGroup
    /**
     * 返回按钮
     */
    val backView: SimpleDraweeView
    /**
     * hyper 网页视图
     */
    val hyperView: BaseHyCommonWebView

    fun useDismissEmpty()
    /**
     * 处理webview的返回
     */
    fun pageBack()
    /**
     * 隐藏底部栏
     */
    fun hideBottomBar()

    fun loadwy(isStudy:Boolean)
    /**
     * 显示无网络对话框
     */
    fun noNetDialog()
    /**
     * 移动网络提示框
     */
    fun setMobileDialog(dialog: Dialog)

    fun showdialog()

}
