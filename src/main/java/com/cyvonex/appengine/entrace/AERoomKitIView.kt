/*
 * Defines the view contract for an app engine room page. It exposes its root layout, web view,
 * back control and three background layers, plus actions for hiding the bottom bar, navigating
 * back and showing no-network, mobile and other dialogs.
 */
package com.cyvonex.appengine.entrace

import android.app.Dialog
import android.widget.ImageView
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.cyvonex.appengine.module_controller.bridge.AEWebView
import com.cyvonex.study.baseelement.IView

interface AERoomKitIView : IView {


    fun hideBottomBar()

    val backView:SimpleDraweeView

    val rootView:RelativeLayout

    val hyperView:AEWebView

    val view_hy_bg:SimpleDraweeView

    val view_hy_bg_repeat:ImageView

    val view_hy_bg_foreground:SimpleDraweeView

    fun loadwy(byte: Boolean)

    fun noNetDialog()

    fun setMobileDialog(dialog:Dialog)

    fun useDismissEmpty()

    fun pageBack()

    fun showdialog()
}
