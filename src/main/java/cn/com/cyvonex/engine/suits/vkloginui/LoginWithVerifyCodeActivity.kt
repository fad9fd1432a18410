/*
 * Drives phone-number plus verification-code login. onCreate reads the phone extra and the shared
 * closable flag, binds the views in initView, attaches listeners, and watches the global login
 * state so that any completed login closes the page. The code button and the voice-call dialog
 * request a code through AccountRepository, and VerifyCodeObserver reports each result back to the
 * UI. login() requires the privacy checkbox, blocks touches while the request runs, and finishes
 * on success. LoginCommonParams.regionCode is shared state: initView writes it, onResume reapplies
 * it, and both a LOGIN state and onDestroy clear it.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vkloginui.data.LoginCommonParams
import cn.com.cyvonex.engine.suits.vkloginui.track.TrackHelper
import cn.com.cyvonex.engine.suits.vkloginui.utils.AlertDialogUtils
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils
import cn.com.cyvonex.engine.suits.vkloginui.view.DialogUtils
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewCountDownButton
import cn.com.cyvonex.engine.suits.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.engine.suits.vkloginui.view.OtherLoginBottomView
import cn.com.cyvonex.engine.suits.vkloginui.view.PrivacyLayout
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXDispatchController
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXLoginConfig

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.bean.VKAEBean

import app.nav.RouterManager

/**
 * Implements OtherLoginBottomView.loginIconClick because initView passes this activity to the
 * bottom view through setIcon, and that view then calls wxLogin or cyvonexLogin.
 */
class LoginWithVerifyCodeActivity : BaseAppCompatActivity(), OtherLoginBottomView.loginIconClick {

    private var mUserPhone: NewPhoneEditText? = null
    private var mVerifyCode: NewClearEditText? = null
    private var txv_login: TextView? = null
    private var img_login_verifycode_back: ImageView? = null
    private var txv_getcode: NewCountDownButton? = null
    private var txv_login_with_password: TextView? = null
    private var txtGetSmsCodeWithCall: TextView? = null
    private var mLoadingDialog: Dialog? = null
    private var mLoginProgress: ProgressBar? = null
    private var blockDialog: Dialog? = null
    private var mVerifyDividerView: View? = null
    /**
     * Filled from the "phoneNumber" extra in both onCreate and onNewIntent, and copied into the
     * phone field by initView; it is null when the extra is absent.
     */
    var phoneNumber: String? = null
    /**
     * Copied from LoginCommonParams only in onCreate, and decides whether the back button is
     * shown.
     */
    var closable = false
    private var privacyLayout: PrivacyLayout? = null

    private var otherLoginBtn: LinearLayout? = null
    private var mBottomView: OtherLoginBottomView? = null

    /**
     * These three request codes are told apart in onActivityResult, so they must stay distinct.
     */
    private val requestCodeForWechat = 10001
    private val requestCodeForCyvonex = 10010
    private val REQUEST_CODE_REGION = 10002

    companion object {
        /**
         * Used as the tracking type and as the "from" extra sent to the account login and age
         * selection pages.
         */
        val PAGETYPE = "验证码登录"
    }

    private var mRegionPhoneView: NewRegionPhoneView? = null

    /**
     * Any state other than LOGIN is ignored; on LOGIN the shared region code is reset before the
     * page closes.
     */
    private val loginStateObserver = Observer<AccountState> {
        when (it) {
            AccountState.LOGIN -> {
                LoginCommonParams.regionCode = null
                finish()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RouterManager.getInstance().inject(this)
        this.setContentView(R.layout.vklogin_activity_login_with_verify_code)
        phoneNumber = intent.getStringExtra("phoneNumber")
        closable = LoginCommonParams.closable
        // setBar makes the window full screen with a transparent status bar, and initView then
        // offsets the title bar by the status bar height so it is not drawn under it.
        setBar()
        initView()
        // Must run after initView, because every listener is attached to a view that initView
        // looks up.
        initViewListener()
        initPrivasy()
        // The login state is watched until onDestroy, not only while this page is started, so a
        // login finished from another screen (WeChat, account login, the age selection page)
        // still closes this page and clears the shared region code.
        AccountManager.getLoginState().observeForever(loginStateObserver)

        //页面埋点
        TrackHelper.track(VKAEBean().apply {
            page_type = "\$pageview"
            type = PAGETYPE
            content_title = LoginConfig.verifyText
            event_id = "aelogin_loginWithPhone"
        })
    }

    private fun initView() {
        // The !! throws if the layout has no view with this id.
        val signTitleBarLayout = findViewById<RelativeLayout>(R.id.sign_title_bar_layout)!!
        val params = signTitleBarLayout.layoutParams as ViewGroup.MarginLayoutParams

        params.topMargin = BarUtils.getStatusBarHeight()
        signTitleBarLayout.layoutParams = params
        this.txv_getcode = findViewById(R.id.txv_getcode)
        mRegionPhoneView = findViewById(R.id.region_phone_view)
        mUserPhone = mRegionPhoneView?.getNewPhoneEditText()
        mVerifyCode = findViewById(R.id.user_verification_code)
        mVerifyDividerView = findViewById(R.id.get_verify_view_division)
        txtGetSmsCodeWithCall = findViewById(R.id.btn_get_sms_verification_code_with_call)
        txv_login = findViewById(R.id.txv_login)
        mLoginProgress = findViewById(R.id.progress_login)
        txv_login_with_password = findViewById(R.id.txv_login_with_password)
        img_login_verifycode_back = this.findViewById(R.id.img_login_verifycode_back)
        privacyLayout = findViewById(R.id.layout_privacy)

        otherLoginBtn = findViewById(R.id.layout_other_login)
        // A new bottom view is built on every initView call, including calls from onNewIntent, and
        // removeAllViews keeps the container from holding more than one.
        mBottomView = OtherLoginBottomView(this)
        mBottomView!!.setIcon(this)
        otherLoginBtn?.removeAllViews()
        otherLoginBtn?.addView(mBottomView)

        mUserPhone?.setText(phoneNumber)
        if (closable) {
            img_login_verifycode_back?.visibility = View.VISIBLE
        } else {
            img_login_verifycode_back?.visibility = View.GONE
        }
        // A non-empty shared region code is restored into the view. The next step then writes the
        // view's code back, so the shared value matches whatever the view shows, including its own
        // code when nothing was stored.
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            mRegionPhoneView?.setRegionCode(LoginCommonParams.regionCode)
        }

        LoginCommonParams.regionCode = mRegionPhoneView?.regionCode
    }

    private fun initViewListener() {

        this.txv_getcode?.setOnClickListener { it ->
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_getVerifyCode"
                type = PAGETYPE
            })

            // Uses the editor's phoneNumber property rather than its raw text. A null result is
            // sent as "" by getVerifyCodeWithSms.
            val phoneNumer2 = mUserPhone?.phoneNumber?.trim()
            getVerifyCodeWithSms(phoneNumer2)
        }

        txv_login_with_password?.setOnClickListener {
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_loginWithPwd"
            })
            val intent = Intent(it.context, LoginWithPasswordActivity::class.java)

            // Passes the raw editor text, not the phoneNumber property used for code requests,
            // along with the region currently shown.
            intent.putExtra("phoneNumber", mUserPhone?.text?.toString())
            intent.putExtra("regionCode", mRegionPhoneView?.regionCode)
            startActivity(intent)
        }

        this.txtGetSmsCodeWithCall?.setOnClickListener {
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_getVerifyCodeWithCall"
                type = PAGETYPE
            })

            showCallDialog()
        }

        img_login_verifycode_back?.setOnClickListener {
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_back"
                type = PAGETYPE
            })

            finish()
        }

        txv_login!!.setOnClickListener {
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                type = PAGETYPE
                event_id = "aelogin_loginWithPhone_login"
            })
            hideKeyBoard()
            login()
        }


        mUserPhone?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The delete icon appears on focus only when the field already has text, and it is
                // always hidden when focus leaves.
                val length = mUserPhone?.text?.length ?: 0
                if (length > 0) {
                    mUserPhone?.setDeleteVisible(true)
                }
            } else {
                mUserPhone?.setDeleteVisible(false)
            }
        }

        // State 5 disables the code button and shrinks the text to 16dp; any other state enables
        // the button at 18dp. Each change re-evaluates the login button.
        mUserPhone?.setEditTextStateListener { alertState ->
            if (alertState == 5) {
                txv_getcode?.isEnabled = false
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                txv_getcode?.isEnabled = true
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

            }
            setLoginButtonEnabled()
        }


        mVerifyCode?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val length = mVerifyCode?.text?.length ?: 0
                if (length > 0) {
                    mVerifyCode?.setDeleteVisible(true)
                }
            } else {
                mVerifyCode?.setDeleteVisible(false)
            }
        }

        // Same pattern as the phone field, except that state 5 hides the divider under the code
        // field instead of disabling a button.
        mVerifyCode?.setEditTextStateListener { alertState ->
            if (alertState == 5) {
                mVerifyDividerView?.visibility = View.INVISIBLE
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                mVerifyDividerView?.visibility = View.VISIBLE
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            setLoginButtonEnabled()
        }

        privacyLayout?.setOnCheckedChangeListener { _, isChecked ->
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_privacyCheck"
                type = PAGETYPE
                // When showPrivacyCheckBox is true the event text is fixed and isChecked is
                // ignored; otherwise it records whether the box is ticked.
                event_content = if (LoginConfig.showPrivacyCheckBox) {
                    "默认同意协议"
                } else {
                    if (isChecked) {
                        "勾选协议"
                    } else {
                        "未勾选协议"
                    }
                }

            })

            // setLoginButtonEnabled does not read the checkbox, so this only rechecks the two
            // fields; login() enforces the privacy rule itself.
            setLoginButtonEnabled()
        }

        // The picked region comes back in onActivityResult under REQUEST_CODE_REGION.
        mRegionPhoneView?.setOnRegionClickListenter {
            val intent = Intent(this, RegionSelectActivity::class.java)
            intent.putExtra("regionCode", mRegionPhoneView?.regionCode)
            overridePendingTransition(R.anim.vklogin_activity_in_from_bottom, R.anim.vklogin_activity_int_out_without_anim)
            startActivityForResult(intent, REQUEST_CODE_REGION)
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                type = PAGETYPE
                event_id = "aelogin_loginWithPhone_countryCode"
            })
        }
    }

    private fun setBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setFullScreenMode(this, true)
    }

    /**
     * Enables login only when both trimmed texts are non-empty. For example, a typed phone with a
     * code of "  " trims to length 0, so the button stays disabled.
     */
    private fun setLoginButtonEnabled() {
        if (txv_login == null)
            return
        txv_login?.isEnabled = (mVerifyCode?.text?.toString()?.trim()?.length ?: 0) > 0
                && (mUserPhone?.text?.toString()?.trim()?.length ?: 0) > 0
    }

    private fun initPrivasy() {
        privacyLayout?.setOnPrivacyClickListener(object : PrivacyLayout.OnPrivacyClickListener {
            override fun onPrivacyClick(position: Int, text: String, url: String?) {
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_loginWithVerify_pricacy"
                    content_title = text
                })
            }
        })
    }

    /**
     * Without a ticked privacy box the user only gets a hint and no request is sent.
     */
    private fun login() {
        if (privacyLayout?.isChecked() != true) {
            privacyLayout?.hintToCheckPrivacy()
            return
        }
        mLoginProgress?.visibility = View.VISIBLE
        // The block dialog cannot be cancelled and covers the page, so the form cannot be edited
        // while the request runs; both result callbacks hide it.
        showBlockDialog()
        val phone = mUserPhone?.phoneNumber?.trim()
        val verifyCode = mVerifyCode?.text?.toString()?.trim()

        // Null inputs are sent as "". The region comes from the shared params, unlike the code
        // requests, which read it from the view.
        AccountRepository.get(this)
                .loginWithverifyCode(phone ?: "", verifyCode ?: "",
                        AccountConfig.channelId, LoginCommonParams.regionCode)
                .observe(this, object : NetResultObserver() {
                    override fun onFailure(code: Int, message: String?) {
                        TrackHelper.track(VKAEBean().apply {
                            page_type = "page_trigger_viptrack"
                            event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                            type = PAGETYPE
                            this.code = code.toString()
                            this.message = code.toString()
                        })

                        hideBlockDialog()
                        mLoginProgress?.visibility = View.GONE
                        // -101 shows a network-error toast. 110111 opens the age selection page
                        // with the phone and code and leaves this page open; the login state
                        // observer closes it if the login completes there. Any other code shows
                        // the server message, or a default text when the message is null.
                        when (code) {
                            -101 -> {
                                showToast("网络异常，请检查WiFi网络或移动网络")
                            }
                            110111 -> {
                                val intent = Intent(this@LoginWithVerifyCodeActivity, ChildAgeSelectActivity::class.java)
                                intent.putExtra("from", PAGETYPE)
                                intent.putExtra("mPhoneNumber", phone)
                                intent.putExtra("verifyCode", verifyCode)
                                startActivity(intent)
                            }
                            else -> {
                                showToast(message ?: "登录失败")
                            }
                        }
                    }

                    override fun onSuccess() {
                        TrackHelper.track(VKAEBean().apply {
                            page_type = "page_trigger_viptrack"
                            event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                            type = PAGETYPE
                            message = "成功"
                        })
                        hideBlockDialog()
                        mLoginProgress?.visibility = View.GONE

                        finish()
                    }
                })
    }

    /**
     * Reached only from the confirm button of showCallDialog, which has already rejected an empty
     * phone number.
     */
    private fun getSmsCodeWithCall() {
        val phoneNum = mUserPhone?.phoneNumber?.trim()
        showLoading()
        AccountRepository.get(this).getVerifyCodeWithCall(phoneNum ?: "", mRegionPhoneView?.regionCode)
                .observe(this, VerifyCodeObserver(1))
    }

    /**
     * Unlike the voice-call path, this one does not check for an empty phone number before
     * sending.
     */
    private fun getVerifyCodeWithSms(phoneNum: String?) {
        showLoading()
        AccountRepository.get(this).getVerifyCodeWithSms(phoneNum
                ?: "", mRegionPhoneView?.regionCode)
                .observe(this, VerifyCodeObserver(0))
    }

    /**
     * The type is 0 for SMS and 1 for a voice call, as passed by the two request methods, and
     * trackVerifyResult turns it into "sms" or "call".
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {
        var TYPE_SMS = 0
            private set
        val TYPE_CALL = 1

        override fun onFailure(code: Int, message: String?) {
            hideLoading()
            when (code) {
                -101 -> {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                }
                // No toast is shown for 413333, but the result is still tracked below.
                413333 -> {
                    // 此错误码不弹提示
                }
                else -> {
                    // A null or empty server message is replaced with a default failure text.
                    val tip = if (TextUtils.isEmpty(message)) "获取验证码失败" else message
                    showToast(tip!!)
                }
            }
            trackVerifyResult(this, code, "aelogin_loginWithPhone_getVerifyResult", message ?: "")
        }

        override fun onSuccess() {
            hideLoading()
            // The listener hides the voice-call option on every countdown state change, and the
            // line below also hides it at once.
            txv_getcode?.startCountDown()
            txv_getcode?.setOnCountDownStateChangeListener() { _ ->
                txtGetSmsCodeWithCall?.visibility = View.GONE
            }
            showToast("获取验证码成功")
            txtGetSmsCodeWithCall?.visibility = View.GONE
            trackVerifyResult(this, null, "aelogin_loginWithPhone_getVerifyResult", "")
        }
    }

    /**
     * Removing the observer pairs with observeForever in onCreate. Both dialogs are dismissed, and
     * the shared region code is reset so it does not carry over to a later page.
     */
    override fun onDestroy() {
        AccountManager.getLoginState().removeObserver(loginStateObserver)
        privacyLayout?.destory()
        hideBlockDialog()
        hideLoading()
        LoginCommonParams.regionCode = null
        super.onDestroy()
    }

    /**
     * One loading dialog is reused: it is created and shown the first time, and only shown again
     * after that.
     */
    private fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this)
        } else {
            mLoadingDialog!!.show()
        }
    }

    private fun hideLoading() {
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }

    /**
     * Built from the application context, so the toast does not hold a reference to this activity.
     */
    private fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).apply {
            setText(msg)
            show()
        }
    }

    /**
     * An empty phone number shows a prompt and stops here. Confirming requests a voice-call code,
     * while cancelling or dismissing does nothing.
     */
    private fun showCallDialog() {
        val phoneNum = mUserPhone?.phoneNumber?.trim()
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号")
            return
        }

        DialogUtils.createAndShowChooseDialog(
                this,
                "您将收到ExampleEdu拨打的语音验证码，请注意收听",
                "确认接听",
                DialogInterface.OnClickListener { dialog, which ->
                    getSmsCodeWithCall()
                },
                "取消",
                DialogInterface.OnClickListener { dialog, which ->
                },
                DialogInterface.OnDismissListener { _ ->
                }

        )
    }

    private fun hideKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the login button, which is the view just tapped.
        imm.hideSoftInputFromWindow(txv_login?.windowToken, 0)
    }

    private fun hideBlockDialog() {
        if (blockDialog?.isShowing == true) {
            blockDialog!!.dismiss()
        }
    }

    /**
     * Created once on first use and marked not cancelable, so the back key cannot dismiss it while
     * a request is pending.
     */
    private fun showBlockDialog() {
        if (blockDialog == null) {
            blockDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockDialog?.setCancelable(false)
            val window = blockDialog?.window;
            window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The isShowing check stops a second show call on an already visible dialog.
        if (blockDialog?.isShowing != true) {
            blockDialog?.show()
        }
    }

    /**
     * Re-reads the extra, so a missing phone number clears the field. initView then runs again,
     * rebuilding the bottom view and re-syncing the region, while the listeners set in onCreate
     * stay on the same views.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        phoneNumber = intent?.getStringExtra("phoneNumber")
        initView()
    }

    /**
     * 微信登录
     */
    override fun wxLogin() {
        // Tracking happens only after the WeChat flow is actually started.
        if (privacyLayout?.isChecked() == true) {
            loginWithWechat()
            TrackHelper.track(VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithVerify_loginWithWechat"
            })
        } else {
            privacyLayout?.hintToCheckPrivacy()
        }
    }

    /**
     * 账号登录
     */
    override fun cyvonexLogin() {
        if (privacyLayout?.isChecked() == true) {
            loginWithCyvonex()
        } else {
            privacyLayout?.hintToCheckPrivacy()
        }
    }

    private fun loginWithCyvonex() {
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        intent.putExtra("from", PAGETYPE)
        startActivityForResult(intent, requestCodeForCyvonex)
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_click_viptrack"
            type = PAGETYPE
            event_id = "aelogin_loginWithCYVONEX_login"
        })
    }

    private fun loginWithWechat() {
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_click_viptrack"
            type = OneLoginActivity.PAGETYPE
            event_id = "aelogin_loginWithWechat_login"
        })
        // 如果使用原生的微信登录 且app实现了微信登录的回调，则使用原生登录
        if (WXLoginConfig.useOriginWechatLogin
                && WXDispatchController.getInstance().iWxLoginListener != null) {
            WXDispatchController.getInstance().iWxLoginListener.wxLogin(null)
        } else {
            this.startActivityForResult(
                    Intent(this, WXLoginUIActivity::class.java),
                    requestCodeForWechat)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A resultCode of 0 is tracked as success; any other value is tracked as a failure along
        // with that code. These results are only tracked, and closing the page is left to the
        // login state observer.
        if (requestCode == requestCodeForWechat) {
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithVerify_loginWithWechatResult")
            } else {
                trackLoginFailed(resultCode, "aelogin_loginWithVerify_loginWithWechatResult")
            }
        } else if (requestCode == requestCodeForCyvonex) {
            if (resultCode == 0) {
                trackLoginSuccess("aelogin_loginWithVerify_loginWithCYVONEXResult")
            } else {
                trackLoginFailed(resultCode, "aelogin_loginWithVerify_loginWithCYVONEXResult")

            }
        } else if (REQUEST_CODE_REGION == requestCode && data != null) {
            mRegionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies any non-empty shared region code when the page returns to the foreground.
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            mRegionPhoneView?.setRegionCode(LoginCommonParams.regionCode)
        }
    }

    private fun trackLoginFailed(resultCode: Int?, eventId: String) {
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = eventId
            message = "fail"
            // A null resultCode leaves the tracked code null.
            code = resultCode?.toString()
        })
    }

    private fun trackLoginSuccess(eventId: String) {
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = eventId
            message = "success"
        })
    }

    private fun trackVerifyResult(observer: VerifyCodeObserver, code: Int?, eventId: String, result: String) {
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = eventId
            type = PAGETYPE
            // Compares against TYPE_SMS (0). For example, VerifyCodeObserver(1) records "call",
            // and a success passes a null code and an empty result.
            content = if (observer.type == observer.TYPE_SMS) "sms" else "call"
            message = result
            this.code = code?.toString()

        })
    }
}
