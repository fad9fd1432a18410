/*
 * Runs a WeChat login in which the subclass starts the request in WXLogin and the auth code
 * arrives through dispatchData. onCreate registers this activity as a listener on WXDispatchCore
 * before calling WXLogin, and onDestroy unregisters it. The code is sent to AccountRepository, and
 * each outcome sets the activity result, logs a tracking event and finishes. Observing the shared
 * login state also finishes the activity when that state becomes LOGIN.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx

import android.os.Bundle
import android.text.TextUtils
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

abstract class WXLoginCoreActivity : AppCompatActivity(), IDispatchListener {

    companion object {
        @JvmField
        var KEY_FROM = "from"

        @JvmField
        var VALUE_FROM_ONLOGIN = "oneLogin"
    }

    abstract fun WXLogin()


    abstract fun handleFailure(errorMsg: String)
    abstract fun hideLoading()
    abstract fun showLoading()
    abstract fun toBind(code: String?)

    private var from: String? = null


    /**
     * An empty or null code ends the attempt with result -102 and a failure event, without any
     * network call.
     */
    override fun dispatchData(code: String?) {
        if (TextUtils.isEmpty(code)) {
            // no auth code received
            setResult(-102)
            trackWXLoginResult(false, -102)
            finish()
        } else {
            loginByWX(code)
        }
    }

    /**
     * Calls the WeChat login endpoint with the code, sending a null code as an empty string, and
     * observes the result with this activity as lifecycle owner.
     */
    fun loginByWX(code: String?) {
        showLoading()
        AccountRepository.get(this)
            .loginWithWechat(code ?: "")
            .observe(this, object : NetResultObserver() {
                override fun onSuccess() {
                    hideLoading()
                    setResult(0)
                    trackWXLoginResult(true, 0)
                    finish()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    hideLoading()
                    when (errorCode) {
                        // network unavailable
                        -101 -> {
                            handleFailure("网络异常，请检查WiFi网络或移动网络")
                        }
                        // Error 130000 hands the same code to toBind instead of showing a message;
                        // the activity still sets result 130000, logs a failure and finishes
                        // afterwards.
                        130000 -> {
                            //需要绑定帐号
                            toBind(code)
                        }
                        else -> {
                            handleFailure(if (errorMsg.isNullOrEmpty()) "登录失败" else errorMsg)
                        }
                    }

                    setResult(errorCode)
                    trackWXLoginResult(false, errorCode)
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(KEY_FROM)
        // Registered before WXLogin so that a reply dispatched for the request can reach
        // dispatchData.
        WXDispatchCore.getInstance().addWXLoginRespListener(this)
        WXLogin()
        AccountManager.getLoginState().observe(this, object : Observer<AccountState?> {
            override fun onChanged(accountState: AccountState?) {
                if (AccountState.LOGIN == accountState) {
                    hideLoading()
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        hideLoading()
        WXDispatchCore.getInstance().removeWXLoginRespListener(this)
        super.onDestroy()
    }

    /**
     * Open so subclasses can change tracking; by default it logs the outcome, the code and the
     * launch source under the WeChat login event id.
     */
    open fun trackWXLoginResult(isSuccess: Boolean, code: Int) {
        val logBean = VKAEBean()
        logBean.page_type = "page_trigger_viptrack"
        logBean.event_id = "aelogin_loginWithWechat_loginWithWechatResult"
        logBean.message = if (isSuccess) "success" else "fail"
        logBean.code = code.toString()
        logBean.type = from
        logBean.channel_id = AccountConfig.channelId
        logBean.content_id = AccountConfig.appId
        VKAELogger.log(logBean, 4, VKAELogDest.DEST_SA)
    }
}
