/*
 * Runs a login that goes through an external app. onCreate opens an authorize route carrying the
 * client id. The other app then returns to this activity through onNewIntent with a code extra.
 * loginByCYVONEX sends that code to AccountRepository. Either outcome hides the loading dialog,
 * sets a result code, tracks the outcome and finishes. Separately, the page closes whenever the
 * shared login state becomes LOGIN. After two seconds, a tap anywhere also closes it.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.track.TrackHelper
import cn.com.cyvonex.engine.suits.vkloginui.utils.AlertDialogUtils
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils

import com.cyvonex.appengine.vklog.bean.VKAEBean

class CyvonexLoginActivity : AppCompatActivity() {

    companion object {
        internal val KEY_FROM = "from"
        internal val VALUE_FROM_ONLOGIN = "oneLogin"
        internal val ROUTER_CYVONEX_AUTHORIZE = "vkparent:/app/loginauthorize"

        /**
         * This handler lives in the companion object, so every instance shares one main-thread
         * handler. onDestroy must remove this instance's finishTask, or the posted runnable would
         * still run after the page is gone.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    private var from: String? = null
    private var mLoadingDialog: Dialog? = null
    /**
     * Holds the last authorization code read in onNewIntent. It starts as an empty string and
     * becomes null when the new intent has no code extra.
     */
    var code: String? = ""

    /*延时后点击页面即关闭本页*/
    private val finishTask = Runnable {
        findViewById<View>(android.R.id.content)!!.setOnClickListener { finish() }
    }

    private fun hideLoading() {
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }

    private fun loginByCYVONEX(code: String?) {
        showLoading()
        // A null code is sent as an empty string. Both callbacks below end by finishing the page.
        AccountRepository.get(this).appThirdPartAuthorizeLogin(code ?: "").observe(this, object : NetResultObserver() {
            override fun onSuccess() {
                hideLoading()
                setResult(0)
                trackCYVONEXLoginResult(true, 0)
                finish()
            }

            // The failure code is passed straight through as the activity result. Code -101 shows
            // the network message; any other code shows msg, or a generic failure text when msg is
            // null or empty.
            override fun onFailure(code: Int, msg: String?) {
                hideLoading()
                if (code == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    showToast(
                            if (TextUtils.isEmpty(msg)) {
                                "登录失败"
                            } else {
                                msg!!
                            }
                    )
                }

                setResult(code)
                trackCYVONEXLoginResult(false, code)

                finish()
            }
        })
    }

    private fun setBar() {
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
    }

    private fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this)
        } else {
            mLoadingDialog?.show()
        }
    }

    private fun showToast(text: String?) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }

    private fun trackCYVONEXLoginResult(result: Boolean, code: Int) {
        val ae = VKAEBean()
        ae.page_type = "page_trigger_viptrack"
        ae.event_id = "aelogin_loginWithCYVONEX_loginWithCYVONEXResult"
        ae.message = if (result) "成功" else "失败"
        ae.type = from
        ae.code = code.toString()
        TrackHelper.track(ae)
    }


    /**
     * Opens the route with ACTION_VIEW: client_id abc gives
     * vkparent:/app/loginauthorize?client_id=abc. Any exception is swallowed, such as no app
     * handling the scheme, and the page then just waits.
     */
    fun CyvonexLogin() {
        try {
            val builder = Uri.parse(ROUTER_CYVONEX_AUTHORIZE).buildUpon()
            builder.appendQueryParameter("client_id", AccountConfig.clientId)
            val uri: Uri = builder.build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(KEY_FROM)
        setBar()
        CyvonexLogin()

        // After 2000 ms a tap anywhere closes the page, so it can still be left if the other app
        // never calls back.
        handler.postDelayed(finishTask, 2000L)

        // Finishes as soon as the shared login state turns LOGIN, whatever caused it, so this page
        // also closes when login completes elsewhere.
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
        hideLoading()
        super.onDestroy()
    }

    /*
     * 允许登录回调
     * */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The code extra may be of any type and is turned into a string. A missing or empty code
        // starts no login.
        val bundle: Bundle? = intent?.extras
        code = bundle?.get("code")?.toString()
        if (!TextUtils.isEmpty(code)) {
            loginByCYVONEX(code)
        }
    }
}
