/*
 * Lets a user bind a phone number to the `thirdPartyCode` passed in the launch intent and log in,
 * using a verification code requested by SMS or by voice call. The phone number and region come
 * from a `NewRegionPhoneView`. Each network request returns data that is observed with this
 * activity's lifecycle, and `NetResultObserver` callbacks drive the loading, blocking and progress
 * UI. The login button is enabled only when the code and phone fields are non-empty and the
 * privacy box is checked. A failure with code 110111 moves on to `ChildAgeSelectActivity`, and the
 * screen finishes when `AccountManager` reports `AccountState.LOGIN`. Every click and result is
 * sent through `TrackHelper` as a `VKAEBean` whose type is `PAGETYPE`.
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
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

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
import cn.com.cyvonex.engine.suits.vkloginui.view.PrivacyLayout

import com.cyvonex.appengine.vklog.bean.VKAEBean

class MobileBindActivity: AppCompatActivity() {


    /**
     * Request code for `RegionSelectActivity`. `onActivityResult` compares against it before
     * reading a region code from the result.
     */
    private val REQUEST_CODE_REGION = 10002

    /**
     * Loading dialog for verification-code requests. It is created on the first `showLoading` call
     * and reused afterwards, and `hideLoading` dismisses it.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Transparent, non-cancelable dialog that blocks touches while a login request runs. It is
     * created once in `showBlockDialog`.
     */
    private var blockDialog: Dialog? = null
    /**
     * Read from the launch intent in `onCreate`. A null value is sent as an empty string in
     * `login` and passed to registration unchanged.
     */
    var thirdPartyCode:String? = null

    private var txv_login: TextView? = null
    private var txtGetSmsCodeWithCall: TextView? = null
    private var img_login_verifycode_back: ImageView? = null
    private var txv_getcode: NewCountDownButton? = null

    private var mVerifyCode: NewClearEditText? = null
    private var mLoginProgress: ProgressBar? = null

    private var mUserPhone: NewPhoneEditText? = null
    private var mPhoneUnderline: View? = null

    private var view_verifyUnderLine: View? = null
    private var mRegionPhoneView: NewRegionPhoneView? = null

    private var privacyLayout: PrivacyLayout? = null


    /**
     * Reads the phone number when called, which is after the user confirms the call dialog. A null
     * number is sent as an empty string, and observer type 1 makes tracking report "call".
     */
    private fun getSmsCodeWithCall() {
        val mobileNumber = mUserPhone?.phoneNumber?.trim()

        showLoading()
        AccountRepository.get(this)
            .getVerifyCodeWithCall(mobileNumber ?: "", mRegionPhoneView?.regionCode)
            .observe(this, VerifyCodeObserver(1))
    }


    /**
     * Unlike the call path, no empty-number check happens here, so an empty field is sent as "".
     * Observer type 0 makes tracking report "sms".
     */
    private fun getVerifyCodeWithSms(mobileNumber: String?) {
        showLoading()
        AccountRepository.get(this)
            .getVerifyCodeWithSms(mobileNumber ?: "",mRegionPhoneView?.regionCode )
            .observe(this, VerifyCodeObserver(0))
    }

    /**
     * Does nothing if the dialog was never created, so `onDestroy` can call it even when no login
     * was attempted.
     */
    private fun hideBlockDialog() {
        if (null != blockDialog) {
            if (blockDialog!!.isShowing) {
                blockDialog!!.dismiss()
            }
        }
    }


    /**
     * Uses the login button's window token, so the keyboard is hidden for this activity's window
     * whichever field has focus.
     */
    private fun hideKeyBoard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(txv_login?.windowToken, 0)
    }

    /**
     * Counterpart to `showLoading`. Both verification observer callbacks call it before doing
     * anything else.
     */
    private fun hideLoading() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }


    /**
     * Each privacy link click is tracked with the clicked item's name as `content_title`.
     */
    private fun initPrivasy() {
        privacyLayout?.setOnPrivacyClickListener(object : PrivacyLayout.OnPrivacyClickListener{
            override fun onPrivacyClick(index: Int, name: String, extra: String?) {
                val track = VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_bindPhoneNum_pricacy"
                    content_title = name
                }
                TrackHelper.track(track)
            }

        })
    }

    /**
     * Must run after `setContentView`. The phone edit text is not looked up by id; it is taken
     * from inside the region view, so `mUserPhone` is null whenever `mRegionPhoneView` is.
     */
    private fun initView() {

        txv_getcode = findViewById(R.id.txv_getcode)

        mRegionPhoneView = findViewById(R.id.edit_user_phone)
        mUserPhone = mRegionPhoneView?.newPhoneEditText
        mPhoneUnderline = findViewById(R.id.view_phoneUnderline)

        mVerifyCode = findViewById(R.id.user_verification_code)
        view_verifyUnderLine = findViewById(R.id.view_verifyUnderLine)
        txtGetSmsCodeWithCall = findViewById(R.id.btn_get_sms_verification_code_with_call)

        txv_login = findViewById(R.id.txv_bind)

        mLoginProgress = findViewById(R.id.progress_bind)
        img_login_verifycode_back = findViewById(R.id.img_login_verifycode_back)

        privacyLayout = findViewById(R.id.layout_privacy)

        // A non-empty shared region code overrides the view's default; `onResume` applies the same
        // rule again.
        if(!TextUtils.isEmpty(LoginCommonParams.regionCode)){
            mRegionPhoneView?.regionCode = LoginCommonParams.regionCode
        }
    }

    private fun initViewListener() {
        // The number is read at click time, so edits made after a previous request are used.
        txv_getcode?.setOnClickListener {
            var mobileNumber = mUserPhone?.phoneNumber?.trim()

            getVerifyCodeWithSms(mobileNumber)
            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_getVerifyCode"
                type = PAGETYPE
            }
            TrackHelper.track(track)
        }

        txtGetSmsCodeWithCall?.setOnClickListener {
            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_getVerifyCodeWithCall"
                type = PAGETYPE
            }
            TrackHelper.track(track)
            showCallDialog()
        }

        img_login_verifycode_back?.setOnClickListener {
            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_back"
                type = PAGETYPE
            }
            TrackHelper.track(track)
            finish()
        }

        // The keyboard is hidden before `login` shows the blocking dialog. The click is tracked
        // after the request starts.
        txv_login?.setOnClickListener {
            hideKeyBoard()
            login()

            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                type = PAGETYPE
                event_id = "aelogin_loginWithPhone_login"
            }
            TrackHelper.track(track)
        }

        // Focused fields get an orange underline, unfocused ones grey. The delete icon shows only
        // while focused and holding text.
        mUserPhone?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if ((mUserPhone?.text?.length?:0) > 0) {
                    mUserPhone?.setDeleteVisible(true)
                }
                mPhoneUnderline?.setBackgroundColor(Color.parseColor("#ff6422"))
            } else {
                mPhoneUnderline?.setBackgroundColor(Color.parseColor("#e5e5e5"))
                mUserPhone?.setDeleteVisible(false)
            }
        }

        // A state value of 5 disables the get-code button and shrinks the text to 16dip. Any other
        // value enables the button at 18dip. The login button is re-evaluated on every state
        // change.
        mUserPhone?.setEditTextStateListener { isOnChrismasDay ->
            if (isOnChrismasDay == 5) {
                txv_getcode?.isEnabled = false
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            } else {
                txv_getcode?.isEnabled = true
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            }
            setLoginButtonEnabled()
        }

        mVerifyCode?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if ((mVerifyCode?.text?.length?:0) > 0) {
                    mVerifyCode?.setDeleteVisible(true)
                }

                view_verifyUnderLine?.setBackgroundColor(Color.parseColor("#ff6422"))
            } else {
                view_verifyUnderLine?.setBackgroundColor(Color.parseColor("#e5e5e5"))
                mVerifyCode?.setDeleteVisible(false)
            }

        }

        // Same size rule as the phone field, but this listener never touches the get-code button.
        mVerifyCode?.setEditTextStateListener { isOnChrismasDay ->
            if (isOnChrismasDay == 5) {
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            } else {
                mVerifyCode?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
            }
            setLoginButtonEnabled()
        }

        // The login button depends on the check state, so it is recomputed on every toggle.
        privacyLayout?.setOnCheckedChangeListener { buttonView, isChecked ->
            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                event_id = "aelogin_loginWithPhone_privacyCheck"
                type = PAGETYPE
            }
            LoginConfig.showPrivacyCheckBox
            TrackHelper.track(track)

            setLoginButtonEnabled()
        }


        // Opens region selection with the current code as the "regionCode" extra. The chosen code
        // comes back through `onActivityResult` under `REQUEST_CODE_REGION`.
        mRegionPhoneView?.setOnRegionClickListenter {
            val intent= Intent(this, RegionSelectActivity::class.java)
            intent.putExtra("regionCode",mRegionPhoneView?.regionCode)
            overridePendingTransition(R.anim.vklogin_activity_in_from_bottom, R.anim.vklogin_activity_int_out_without_anim)
            startActivityForResult(intent,REQUEST_CODE_REGION)

            val track = VKAEBean().apply {
                page_type = "page_click_viptrack"
                type = PAGETYPE
                event_id = "aelogin_loginWithPhone_countryCode"
            }
            TrackHelper.track(track)
        }
    }

    /**
     * Shows progress and the touch-blocking dialog, then sends the trimmed phone, trimmed code,
     * `channelId`, region and third-party code. `onSuccess` only clears the blocking UI and tracks
     * the result; closing the screen is left to the login-state observer in `onCreate`.
     */
    private fun login() {
        mLoginProgress?.visibility = View.VISIBLE
        showBlockDialog()
        val phoneNum = mUserPhone?.phoneNumber?.trim()?:""
        val verifyCode = mVerifyCode?.text?.toString()?.trim() ?: ""

        AccountRepository.get(this).BindPhoneToWechatAndLogin(
            thirdPartyCode?:"", phoneNum, AccountConfig.channelId, verifyCode, mRegionPhoneView?.regionCode
        )
            .observe(this, object : NetResultObserver() {
                override fun onFailure(code: Int, message: String?) {
                    hideBlockDialog()
                    mLoginProgress?.visibility = View.GONE

                    // Code -101 shows a fixed network message. Code 110111 shows no toast and
                    // hands the same phone and code to registration. Any other code shows the
                    // server message, or a fixed fallback when the message is null.
                    when (code) {
                        -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                        // no account bound to this phone yet: continue with registration
                        110111 -> {
                            toRegist(phoneNum, verifyCode)
                        }
                        else -> showToast(message ?: "登录失败")
                    }

                    // Every failure is tracked with its code and message, including the 110111
                    // registration case.
                    val track = VKAEBean().apply {
                        page_type = "page_trigger_viptrack"
                        event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                        type = PAGETYPE
                        this.message = message
                        this.code = code.toString()
                    }
                    TrackHelper.track(track)
                }

                override fun onSuccess() {

                    val track = VKAEBean().apply {
                        page_type = "page_trigger_viptrack"
                        event_id = "aelogin_loginWithPhone_loginWithPhoneResult"
                        type = PAGETYPE
                        message = "success"
                    }
                    TrackHelper.track(track)

                    hideBlockDialog()
                    mLoginProgress?.visibility = View.GONE
                }
            })
    }
    private fun setBar() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
    }


    /**
     * Example: phone "13800000000" with code "  " trims to length 0, so the button stays disabled.
     * A null `privacyLayout` also keeps it disabled, because `isChecked` is compared with `==
     * true`.
     */
    private fun setLoginButtonEnabled() {
        txv_login?.apply {
            isEnabled = (
                mVerifyCode?.text?.trim()?.length ?: 0) > 0 &&
                    (mUserPhone?.text?.trim()?.length ?: 0) > 0 && privacyLayout?.isChecked() == true
        }
    }


    /**
     * The dialog is built once with `FLAG_ALT_FOCUSABLE_IM` set as both value and mask. Later
     * calls only show it again if it is hidden, so repeated logins never stack dialogs.
     */
    private fun showBlockDialog() {
        if (null == blockDialog) {
            blockDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockDialog?.setCancelable(false)
            blockDialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
        if (null != blockDialog) {
            if (!blockDialog!!.isShowing) {
                blockDialog!!.show()
            }
        }
    }


    /**
     * Shows a toast and stops when the trimmed number is empty or null. Otherwise a confirm dialog
     * appears, and only its positive button requests the call; cancel and dismiss do nothing.
     */
    private fun showCallDialog() {
        val phoneNumber = mUserPhone?.phoneNumber?.trim()

        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入手机号")
            return
        }

        DialogUtils.createAndShowChooseDialog(
            this,
            "您将收到Acme拨打的语音验证码，请注意收听",
            "确认接听",
            DialogInterface.OnClickListener { di, which ->
                getSmsCodeWithCall()
            },
            "取消", DialogInterface.OnClickListener { _, _ ->

            }, DialogInterface.OnDismissListener {

            }
        )
    }


    /**
     * The first call goes through `AlertDialogUtils`. Later calls re-show the same stored dialog
     * instead of creating a new one.
     */
    private fun showLoading() {
        if (null == mLoadingDialog) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this)
        } else {
            mLoadingDialog?.show()
        }
    }


    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private fun showToast(text: String) {
        val toast = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }


    /**
     * Passes the phone, code, third-party code, the fixed `accountType` 11 and a "from" label to
     * `ChildAgeSelectActivity`. This activity stays open underneath.
     */
    private fun toRegist(phoneNum: String, verifyCode: String) {
        val intent = Intent(this, ChildAgeSelectActivity::class.java)
        intent.putExtra("from", "微信绑定")
        intent.putExtra("mPhoneNumber", phoneNum)
        intent.putExtra("verifyCode", verifyCode)
        intent.putExtra("accountType", 11)
        intent.putExtra("thirdPartyCode", thirdPartyCode)
        startActivity(intent)
    }

    /**
     * `content` is "sms" when the observer type equals `TYPE_SMS` (0) and "call" for anything
     * else. Success calls pass a null code and an empty result.
     */
    private fun trackVerifyResult(
        observer: VerifyCodeObserver,
        code: Int?,
        eventId: String,
        result: String
    ) {
        val track = VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = eventId
            type = PAGETYPE
            content = if (observer.type == observer.TYPE_SMS) {
                "sms"
            } else {
                "call"
            }
            this.message = result
            this.code = code?.toString()
        }
        TrackHelper.track(track)
    }

    /**
     * Inner class, so its callbacks can reach this activity's views and dialogs. `type` is 0 from
     * the SMS path and 1 from the call path.
     */
    inner class VerifyCodeObserver(val type: Int) : NetResultObserver() {
        val TYPE_SMS = 0
        val TYPE_CALL = 1

        override fun onFailure(code: Int, message: String?) {
            hideLoading()
            when (code) {
                -101 -> showToast("网络异常，请检查WiFi网络或移动网络")
                // This code gets no toast, but it is still tracked below like every other failure.
                413333 -> {
                }
                else -> {

                    showToast(message ?: "获取验证码失败")
                }
            }
            trackVerifyResult(
                this,
                code,
                "aelogin_loginWithPhone_getVerifyResult",
                message ?: ""
            )
        }

        /**
         * Starts the resend countdown and hides the voice-call option right away. The call option
         * is hidden again whenever the countdown state changes.
         */
        override fun onSuccess() {
            hideLoading()
            txv_getcode?.startCountDown()
            txv_getcode?.setOnCountDownStateChangeListener {
                txtGetSmsCodeWithCall?.visibility = View.GONE
            }

            showToast("获取验证码成功")
            txtGetSmsCodeWithCall?.visibility = View.GONE
            trackVerifyResult(
                this,
                null,
                "aelogin_loginWithPhone_getVerifyResult",
                ""
            )
        }
    }

    /**
     * Only region results that carry data are handled. A missing extra sets the region code to
     * null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(REQUEST_CODE_REGION == requestCode && null != data){
            mRegionPhoneView?.regionCode = data.getStringExtra("regionCode")
        }
    }

    /**
     * `thirdPartyCode` is read before listeners are attached, because the login and registration
     * paths read it. The view-binding steps depend on `setContentView` having run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_mobile_bind)
        val intent = intent
        thirdPartyCode = intent?.getStringExtra("thirdPartyCode")
        setBar()
        initView()
        initViewListener()
        initPrivasy()

        // The observer is bound to this lifecycle. A LOGIN state reached while this screen is in
        // the background, for example after registration, finishes it once it becomes active
        // again.
        AccountManager.getLoginState().observe(this, androidx.lifecycle.Observer {
            if (it == AccountState.LOGIN) {
                finish()
            }
        })

        val track = VKAEBean().apply {
            page_type = "\$pageview"
            type = PAGETYPE
            content_title = ""
            event_id = "aelogin_loginWithPhone"

        }
        TrackHelper.track(track)
    }

    /**
     * `privacyLayout` is released and the blocking dialog dismissed before the activity is torn
     * down. The loading dialog is not dismissed here.
     */
    override fun onDestroy() {
        privacyLayout?.destory()
        hideBlockDialog()
        super.onDestroy()
    }

    /**
     * Runs on every resume, which comes after `onActivityResult`. So a non-empty
     * `LoginCommonParams.regionCode` replaces a region just picked in `RegionSelectActivity`
     * unless that shared value changed too.
     */
    override fun onResume() {
        super.onResume()
        if(!TextUtils.isEmpty(LoginCommonParams.regionCode)){
            mRegionPhoneView?.regionCode = LoginCommonParams.regionCode
        }
    }
    /**
     * `PAGETYPE` is set as the type on every tracking event this screen sends, except privacy link
     * clicks. It is also the label this screen passes to registration as "from".
     */
    companion object {
        val PAGETYPE = "微信绑定"
    }
}
