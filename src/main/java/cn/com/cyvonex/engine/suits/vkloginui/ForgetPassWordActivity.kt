/*
 * Runs the password-reset screen: the user enters a phone number with a region code, gets a
 * verification code by SMS or voice call, types a new password and submits it through
 * AccountRepository.forgetPassword. onCreate reads the intent extras, inflates the layout, binds
 * the views in initView and only then wires the listeners, because every listener reads those
 * fields. Each field's state callback re-runs setLoginButtonEnabled, so the submit button tracks
 * all three inputs. The privacy box is checked only when the user submits. Code requests and
 * submit are observed as LiveData results, and almost every click and result is reported as a
 * VKAEBean through TrackHelper.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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
import cn.com.cyvonex.engine.suits.vkloginui.view.PrivacyLayout

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.bean.VKAEBean

class ForgetPassWordActivity :BaseAppCompatActivity() {
    /**
     * Passed to startActivityForResult for the region picker and matched again in
     * onActivityResult.
     */
    private val REQUEST_CODE_REGION = 10002

    /**
     * Set from the KEY_FROM extra in onCreate.
     */
    private var from : String? = null

    private var mUserPhone: NewPhoneEditText? = null
    private var mUserPassword: NewClearEditText? = null
    private var mVerifyCode: NewClearEditText? = null
    private var mVerifyDividerView: View? = null
    private var txv_login: TextView? = null
    private var mLoginProgress: ProgressBar? = null
    /**
     * Touch-blocking dialog shown while the reset request is in flight. It is created on first use
     * and reused after that.
     */
    private var blockDialog: Dialog? = null
    private var img_login_verifycode_back: ImageView? = null
    private var txv_getcode: NewCountDownButton? = null
    private var txtGetSmsCodeWithCall: TextView? = null
    private var privacyLayout: PrivacyLayout? = null
    private var mPasswordDivision: View? = null
    private var mChangePasswordTypeBtn: ImageView? = null
    private var mRegionPhoneView: NewRegionPhoneView? = null

    /**
     * Pre-fill value taken from the "phoneNumber" extra and written into the phone field at the
     * end of initViewListener.
     */
    var phoneNumber : String? = null
    /**
     * Loading dialog shared by both verification-code requests and reused across them.
     */
    private var mLoadingDialog: Dialog? = null

    companion object {
        /**
         * Sent as the tracking type on back, region and reset-result events.
         */
        internal val PAGETYPE = "忘记密码"
        internal val KEY_FROM = "from"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getStringExtra(KEY_FROM)
        setContentView(R.layout.vklogin_activity_forget_password)
        phoneNumber = intent.getStringExtra("phoneNumber")
        // setContentView must come before initView, or every findViewById returns null. initView
        // must also come before initViewListener, whose ?. calls would otherwise skip registering
        // every listener.
        initView()
        setBar()
        initPrivasy()
        initViewListener()
        
        
        val bean = VKAEBean()
        bean.page_type = "\$pageview"
        bean.event_id = "aelogin_forgetpwd"
        TrackHelper.track(bean)
    }

    override fun onDestroy() {
        privacyLayout?.destory()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the shared region code on each resume. An empty value leaves whatever the
        // region view already shows.
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            mRegionPhoneView?.regionCode = LoginCommonParams.regionCode
        }
    }


    private fun initView() {
        // setBar makes the window full screen with a transparent status bar, so the title bar is
        // pushed down by the status bar height to stay out from under it.
        val titleLayout = findViewById<RelativeLayout>(R.id.sign_title_bar_layout)!!
        val mlp = titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = BarUtils.getStatusBarHeight()
        titleLayout.layoutParams = mlp
        mUserPassword = findViewById(R.id.user_password)
        
        mPasswordDivision = findViewById(R.id.password_division)
        txv_getcode = findViewById(R.id.txv_getcode)
        mRegionPhoneView = findViewById(R.id.edit_user_phone)
        // The phone input lives inside the region view and is reached through it rather than by
        // its own id.
        mUserPhone = mRegionPhoneView?.newPhoneEditText
        mVerifyCode = findViewById(R.id.user_verification_code)
        mVerifyDividerView = findViewById(R.id.get_verify_view_division)
        txtGetSmsCodeWithCall = findViewById(R.id.btn_get_sms_verification_code_with_call)
        txv_login = findViewById(R.id.txv_login)
        mLoginProgress = findViewById(R.id.progress_login)
        img_login_verifycode_back = findViewById(R.id.img_login_verifycode_back)
        privacyLayout = findViewById(R.id.layout_privacy)
        mChangePasswordTypeBtn = findViewById(R.id.btn_password_see)
    }

    private fun initPrivasy() {
        privacyLayout?.setOnPrivacyClickListener(object : PrivacyLayout.OnPrivacyClickListener {
            override fun onPrivacyClick(type: Int, name: String, url: String?) {
                val bean = VKAEBean()
                bean.page_type = "page_click_viptrack"
                bean.event_id = "aelogin_forgetpwd_pricacy"
                bean.content_title = name
                TrackHelper.track(bean)
            }
        })
    }

    private fun initViewListener() {
        txv_getcode?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_forgetpwd_getVerifyCode"
            TrackHelper.track(bean)
            val phone = mUserPhone?.phoneNumber?.trim()
            // A null phone becomes an empty string inside getVerifyCodeWithSms, so the request is
            // still sent.
            getVerifyCodeWithSms(phone)
        }
        txtGetSmsCodeWithCall?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_forgetpwd_getVerifyCodeWithCall"
            TrackHelper.track(bean)
            // The call option asks for confirmation first. showCallDialog returns early when no
            // phone number is entered.
            showCallDialog()
        }
        img_login_verifycode_back?.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.type = PAGETYPE
            bean.event_id = "aelogin_loginWithPhone_back"
            TrackHelper.track(bean)
            finish()
        }
        txv_login!!.setOnClickListener {
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_forgetpwd_submit"
            TrackHelper.track(bean)
            
            hideKeyBoard()
            login()
        }

        // The delete icon shows only while the field has focus and text. The verification-code and
        // password fields repeat this pattern.
        mUserPhone?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((mUserPhone?.text?.length ?: 0) > 0) {
                    mUserPhone?.setDeleteVisible(true)
                }
            } else {
                mUserPhone?.setDeleteVisible(false)
            }
        }

        mUserPhone?.setEditTextStateListener { state ->
            // state 5: the input is empty
            if (state == 5) {
                // The get-code button stays disabled while the phone field is empty.
                txv_getcode?.isEnabled = false
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                txv_getcode?.isEnabled = true
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            setLoginButtonEnabled()
        }

        mVerifyCode?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((mVerifyCode?.text?.length ?: 0) > 0) {
                    mVerifyCode?.setDeleteVisible(true)
                }
            } else {
                mVerifyCode?.setDeleteVisible(false)
            }
        }

        mVerifyCode?.setEditTextStateListener { state ->
            if (state == 5) {
                // When empty, the divider is INVISIBLE and keeps its space. Once there is text it
                // becomes GONE and its space collapses.
                mVerifyDividerView?.visibility = View.INVISIBLE
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                mVerifyDividerView?.visibility = View.GONE
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            setLoginButtonEnabled()
        }

        privacyLayout?.setOnCheckedChangeListener { _, isChecked ->
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_forgetpwd_privacyCheck"
            bean.status = if (isChecked) "checked" else "unchecked"
            TrackHelper.track(bean)
            setLoginButtonEnabled()
        }

        mUserPassword?.setEditTextStateListener { state ->
            if (state == 5) {
                mPasswordDivision?.visibility = View.INVISIBLE
            } else {
                // Unlike the verification-code divider, this one becomes VISIBLE when the password
                // has text.
                mPasswordDivision?.visibility = View.VISIBLE
            }
            setLoginButtonEnabled()
        }

        mUserPassword?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if ((mUserPassword?.text?.length ?: 0) > 0) {
                    mUserPassword?.setDeleteVisible(true)
                }
            } else {
                mUserPassword?.setDeleteVisible(false)
            }
        }
        mChangePasswordTypeBtn?.setOnClickListener {
            // Toggles masking: plain text switches to masked with the hide icon, and anything else
            // switches to plain with the see icon. If the field starts out masked, the first tap
            // reveals the password.
            if (mUserPassword?.getTransformationMethod() is HideReturnsTransformationMethod) {
                mUserPassword?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                mChangePasswordTypeBtn?.setImageResource(R.drawable.vklogin_icon_password_hide)
            } else {
                mUserPassword?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                mChangePasswordTypeBtn?.setImageResource(R.drawable.vklogin_icon_password_see)
            }
            val password = mUserPassword?.text?.toString()
            if (mUserPassword?.hasFocus() == true && !TextUtils.isEmpty(password)) {
                // Moves the cursor to the end of the text after the masking switch, but only while
                // the field has focus and is non-empty.
                mUserPassword?.setSelection(password?.length ?: 0)
            }
        }
        mRegionPhoneView?.setOnRegionClickListenter {
            val intent = Intent(this@ForgetPassWordActivity, RegionSelectActivity::class.java)
            // The current region is passed to the picker, whose result comes back through
            // onActivityResult with REQUEST_CODE_REGION.
            intent.putExtra("regionCode", mRegionPhoneView?.regionCode)
            overridePendingTransition(
                R.anim.vklogin_activity_in_from_bottom,
                R.anim.vklogin_activity_int_out_without_anim
            )
            startActivityForResult(intent, REQUEST_CODE_REGION)
            val bean = VKAEBean()
            bean.page_type = "page_click_viptrack"
            bean.event_id = "aelogin_loginWithPhone_countryCode"
            bean.type = PAGETYPE
            TrackHelper.track(bean)
        }

        // The phone number is pre-filled only after all listeners exist, so any state callback
        // this text triggers reaches them and updates the buttons.
        mUserPhone?.setText(phoneNumber)
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            // The same region rule as in onResume, applied once at startup.
            mRegionPhoneView?.regionCode = LoginCommonParams.regionCode
        }
    }

    private fun setBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        // Full-screen mode is why initView adds the status bar height to the title bar's top
        // margin.
        BarUtils.setFullScreenMode(this,true)
    }


    /**
     * 设置登录按钮状态
     */
    private fun setLoginButtonEnabled() {
        // Each field must be non-empty after trimming. For example, a phone and a password with a
        // code of "  " trim to a code length of 0, so the button stays disabled. The privacy box
        // is not part of this check.
        txv_login?.isEnabled = (mVerifyCode?.text?.trim()?.length ?: 0) > 0 &&
            (mUserPhone?.text?.trim()?.length ?: 0) > 0 &&
            (mUserPassword?.text?.trim()?.length ?: 0) > 0
    }

    private fun getVerifyCodeWithSms(phone: String?) {
        showLoading()
        val repository: AccountRepository = AccountRepository.get(this)
        val liveData =
            repository.getVerifyCodeWithSmsForgetPwd(phone ?: "", LoginCommonParams.regionCode)
        // Type 0 is reported as "sms" in the result tracking.
        liveData.observe(this, VerifyCodeObserver(0))
    }

    private fun getSmsCodeWithCall() {
        val phone = this.mUserPhone?.phoneNumber?.trim()
        showLoading()
        val repository: AccountRepository = AccountRepository.get(this)
        val liveData = repository
            .getVerifyCodeWithCallForgetPwd(phone ?: "", mRegionPhoneView?.regionCode)
        liveData.observe(this, VerifyCodeObserver(1))
    }

    /**
     * Result handler shared by both delivery channels. A type of 0 is tracked as "sms" and any
     * other value as "call".
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {
        var TYPE_SMS = 0
            private set
        val TYPE_CALL = 1

        override fun onSuccess() {
            hideLoading()
            // The countdown starts and the call link is hidden. The countdown listener hides the
            // link again on every state change, so it stays hidden for the rest of this screen.
            txv_getcode?.startCountDown()
            txv_getcode?.setOnCountDownStateChangeListener {
                txtGetSmsCodeWithCall?.visibility = View.GONE
            }
            showToast("获取验证码成功")
            txtGetSmsCodeWithCall?.visibility = View.GONE

            val bean = VKAEBean()
            bean.page_type = "page_trigger_viptrack"
            bean.event_id = "aelogin_forgetpwd_getVerifyResult"
            bean.type = if (type == TYPE_SMS) "sms" else "call"
            bean.message = "success"
            TrackHelper.track(bean)
        }

        override fun onFailure(code: Int, message: String?) {
            hideLoading()
            // Code 413333 shows no toast. Code -101 shows a network-error toast, and every other
            // code shows the server message or a default text. All failures are still tracked
            // below.
            when (code) {
                413333 -> {
                }
                -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                else -> {
                    var message = message
                    // The local copy shadows the parameter so a null or empty server message can
                    // be replaced by the default.
                    if (message.isNullOrEmpty()) message = "获取验证码失败"
                    showToast(message)
                }
            }

            val bean = VKAEBean()
            bean.page_type = "page_trigger_viptrack"
            bean.event_id = "aelogin_forgetpwd_getVerifyResult"
            bean.type = if (type == TYPE_SMS) "sms" else "call"
            bean.message = "fail"
            bean.code = code.toString()
            TrackHelper.track(bean)
        }

    }

    private fun hideKeyBoard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the submit button's window token. With flags 0, the keyboard is hidden regardless
        // of how it was opened.
        imm.hideSoftInputFromWindow(txv_login?.windowToken, 0)
    }

    private fun showBlockDialog() {
        if (blockDialog == null) {
            blockDialog =
                Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch).apply {
                    setCancelable(false)
                }
            // FLAG_ALT_FOCUSABLE_IM is set as both value and mask, which inverts how the dialog
            // window relates to the input method for its focusability.
            blockDialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        // Avoids calling show on a dialog that is already showing.
        if (blockDialog?.isShowing != true) {
            blockDialog?.show()
        }
    }

    private fun hideBlockDialog() {
        // Does nothing if the dialog was never created or is already dismissed.
        if (blockDialog != null && blockDialog!!.isShowing) {
            blockDialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is accepted as long as data is present. Only the view is updated here,
        // while the SMS request and submit read LoginCommonParams.regionCode.
        if (REQUEST_CODE_REGION == requestCode && data != null) {
            mRegionPhoneView?.regionCode = data.getStringExtra("regionCode")
        }
    }
    
    private fun login() {
        // The privacy check is enforced here, at submit time, rather than when the button is
        // enabled.
        if (privacyLayout?.isChecked() != true) {

            privacyLayout?.hintToCheckPrivacy()
            return
        }
        // The progress bar and block dialog are both undone in each callback below.
        mLoginProgress?.visibility = View.VISIBLE
        showBlockDialog()
        val phone = mUserPhone?.phoneNumber?.trim()
        val verg = mVerifyCode?.text?.toString()?.trim()
        val password = mUserPassword?.text?.toString()?.trim()

        val repository: AccountRepository = AccountRepository.get(this)
        val liveData =
            repository.forgetPassword(phone ?: "", password ?: "", verg ?: "", LoginCommonParams.regionCode)
        liveData.observe(this, object : NetResultObserver() {
            override fun onSuccess() {

                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_forgetPassword_forgetPasswordResult"
                bean.message = "成功"
                bean.type = PAGETYPE
                TrackHelper.track(bean)

                hideBlockDialog()
                
                mLoginProgress?.visibility = View.GONE
                // On success the screen closes and returns to whichever activity started it.
                finish()
            }

            override fun onFailure(code: Int, message: String?) {

                val bean = VKAEBean()
                bean.page_type = "page_trigger_viptrack"
                bean.event_id = "aelogin_forgetPassword_forgetPasswordResult"
                bean.message = message
                bean.type = PAGETYPE
                bean.code = code.toString()
                TrackHelper.track(bean)

                hideBlockDialog()
                mLoginProgress?.visibility = View.GONE
                // Code -101 gets the network-error toast. Otherwise the server message is shown,
                // with a default text when it is null or empty.
                if (code == -101) {
                    showToast("网络异常，请检查WiFi网络或移动网络")
                } else {
                    showToast(if (message.isNullOrEmpty()) "登录失败" else message)
                }
            }

        })
    }

    private fun showCallDialog() {
        val phone = mUserPhone?.phoneNumber?.trim()
        // TextUtils.isEmpty treats null and "" alike, so a missing phone shows a prompt and no
        // dialog opens.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }
        // Only confirming starts the voice-call request. The cancel and dismiss handlers do
        // nothing.
        DialogUtils.createAndShowChooseDialog(this, "您将收到VIPKID拨打的语音验证码，请注意收听",
            "确认接听", DialogInterface.OnClickListener { _, _ ->
                getSmsCodeWithCall()
            }, "取消", DialogInterface.OnClickListener { _, _ -> }, { _ -> })
    }

    private fun showToast(message: String) {
        // The application context is used so the toast does not hold a reference to this activity.
        val toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
        toast.setText(message)
        toast.show()
    }

    private fun showLoading() {
        // On the first call the helper both creates and shows the dialog, and later calls re-show
        // the same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this)
        } else {
            mLoadingDialog!!.show()
        }
    }

    private fun hideLoading() {
        // Does nothing if no loading dialog has been created or it is not showing.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing()) {
            mLoadingDialog!!.dismiss()
        }
    }
}
