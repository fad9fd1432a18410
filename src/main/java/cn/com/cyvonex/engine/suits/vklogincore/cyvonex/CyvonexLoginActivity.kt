/*
 * Drives a third-party authorization login: onCreate opens the authorize router URI with the
 * configured client id, and the reply comes back through onNewIntent as a "code" extra that
 * loginByCYVONEX exchanges through AccountRepository. Each outcome sets the activity result, logs
 * a tracking event and finishes. An observer of the shared login state also finishes the activity
 * once that state becomes LOGIN. Subclasses supply the loading and failure UI.
 */
package cn.com.cyvonex.engine.suits.vklogincore.cyvonex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

abstract class CyvonexLoginActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var KEY_FROM = "from"

        @JvmField
        val VALUE_FROM_ONLOGIN = "oneLogin"

        @JvmField
        var ROUTER_CYVONEX_AUTHORIZE = "vkparent:/app/loginauthorize"

        /**
         * Shared by every instance through the companion object and bound to the main looper, so
         * onDestroy must remove finishTask or it could run after the activity is destroyed.
         */
        private val handler = Handler(Looper.getMainLooper())
    }


    /**
     * Posted 2 seconds after onCreate; only from then on does a tap on the content view finish the
     * activity.
     */
    private val finishTask = Runnable {
        findViewById<View>(android.R.id.content)!!.setOnClickListener { finish() }
    }

    private var from: String? = null
    var code: String? = ""

    /**
     * A null code is sent as an empty string. Both outcomes hide loading, set the result (0 on
     * success, the error code on failure), log the outcome and finish.
     */
    private fun loginByCYVONEX(code: String?) {
        showLoading()
        AccountRepository.get(this)
            .appThirdPartAuthorizeLogin(code ?: "")
            .observe(this, object : NetResultObserver() {
                override fun onSuccess() {
                    hideLoading()
                    setResult(0)
                    trackCYVONEXLoginResult(true, 0)
                    finish()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    hideLoading()
                    // Error -101 gets a fixed network message; any other code shows the server
                    // message, or a fixed fallback when that message is null or empty.
                    when (errorCode) {
                        // network unavailable
                        -101 -> {
                            handleFailure("网络异常，请检查WiFi网络或移动网络")
                        }
                        else -> {
                            handleFailure(if (errorMsg.isNullOrEmpty()) "登录失败" else errorMsg)
                        }
                    }
                    setResult(errorCode)
                    trackCYVONEXLoginResult(false, errorCode)
                    finish()
                }
            })
    }

    /**
     * Appends client_id to ROUTER_CYVONEX_AUTHORIZE and opens the result with ACTION_VIEW; any
     * exception, such as no app handling the URI, is caught and ignored.
     */
    fun CyvonexLogin() {
        try {
            val uriStr: Uri = Uri.parse(ROUTER_CYVONEX_AUTHORIZE)
            val uriBuilder: Uri.Builder = uriStr.buildUpon()
            uriBuilder.appendQueryParameter("client_id", AccountConfig.clientId)
            val build: Uri = uriBuilder.build()
            val intent = Intent(Intent.ACTION_VIEW, build)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any tracking, because trackCYVONEXLoginResult tags every event with it.
        from = intent.getStringExtra(KEY_FROM)
        CyvonexLogin()
        handler.postDelayed(finishTask, 2000)
        AccountManager.getLoginState().observe(this, object : Observer<AccountState?> {
            override fun onChanged(accountState: AccountState?) {
                if (AccountState.LOGIN == accountState) {
                    hideLoading()
                    finish()
                }
            }
        })
    }

    abstract fun handleFailure(errorMsg: String)
    abstract fun hideLoading()
    abstract fun showLoading()

    override fun onDestroy() {
        handler.removeCallbacks(finishTask)
        hideLoading()
        super.onDestroy()
    }

    /**
     * The "code" extra is read as any type and converted with toString; only a non-empty value
     * starts a login, and otherwise the new intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val temp = intent?.extras?.get("code")
        code = temp?.toString()
        if (!TextUtils.isEmpty(code)) {
            loginByCYVONEX(code)
        }
    }

    fun trackCYVONEXLoginResult(isSuccess: Boolean, code: Int) {
        val logBean = VKAEBean()
        logBean.page_type = "page_trigger_viptrack"
        logBean.event_id = "aelogin_onlogin_loginWithCYVONEXResult"
        logBean.message = if (isSuccess) "success" else "fail"
        logBean.code = code.toString()
        logBean.type = from
        logBean.channel_id = AccountConfig.channelId
        logBean.content_id = AccountConfig.appId
        VKAELogger.log(logBean, 4, VKAELogDest.DEST_SA)
    }
}
