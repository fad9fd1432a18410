/*
 * Fills in the UI hooks that WXLoginCoreActivity declares. It sends the request through
 * WXHandlerUI, shows and hides a loading dialog, and toasts failures. For binding, it starts
 * MobileBindActivity with the third-party code. Like the other login page, it closes once login
 * state becomes LOGIN, and a tap closes it after two seconds.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity
import cn.com.cyvonex.engine.suits.vkloginui.utils.AlertDialogUtils
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXHandlerUI

class WXLoginUIActivity : WXLoginCoreActivity() {

    private var mLoadingDialog: Dialog? = null

    /**
     * This handler belongs to each instance. onDestroy still removes finishTask so it cannot fire
     * on a destroyed page.
     */
    private val handler = Handler(Looper.getMainLooper())

    /*延时后点击页面即关闭本页*/
    private val finishTask = Runnable {
        findViewById<View>(android.R.id.content)!!.setOnClickListener { finish() }
    }

    private fun setBar() {
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun WXLogin() {
        WXHandlerUI().sendReq(this)
    }

    override fun handleFailure(text: String) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }

    override fun hideLoading() {
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBar()
        // After 2000 ms a tap anywhere on the content closes the page.
        handler.postDelayed(finishTask, 2000L)
        AccountManager.getLoginState().observe(this) {
            if (AccountState.LOGIN == it) {
                //第三方平台登录，相关控制页面
                hideLoading()
                finish()
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(finishTask)
        super.onDestroy()
    }

    override fun showLoading() {
        // The first call builds and shows the dialog; later calls reshow the same instance, so
        // hideLoading only dismisses that one dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this)
        } else {
            mLoadingDialog?.show()
        }
    }

    override fun toBind(thirdPartyCode: String?) {
        val intent = Intent(this, MobileBindActivity::class.java)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
        // Zero resource ids turn off the transition animation. This page is not finished here, so
        // it stays beneath the bind screen.
        overridePendingTransition(0, 0)
    }
}
