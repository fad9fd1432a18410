/*
 * Runs the phone-and-password sign-in screen. onCreate inflates the layout, binds views in
 * initView, styles the status bar and wires listeners that send click events through TrackHelper.
 * Those listeners keep the login button enabled only while both fields hold non-blank text.
 * Tapping login goes through toLogin, which requires the privacy box to be checked, shows a
 * progress bar and a touch-blocking dialog, and observes the repository's password-login result,
 * finishing the page on success. Alternate logins, region selection and the verify-code or
 * forgot-password flows start other activities, and results come back through onActivityResult. A
 * forever observer on the shared login state closes the page whenever that state becomes LOGIN,
 * and onDestroy removes it.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import cn.com.cyvonex.engine.suits.vkloginui.utils.BarUtils
import cn.com.cyvonex.engine.suits.vkloginui.view.NewClearEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewPhoneEditText
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView
import cn.com.cyvonex.engine.suits.vkloginui.view.OtherLoginBottomView
import cn.com.cyvonex.engine.suits.vkloginui.view.PrivacyLayout
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXDispatchController
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXLoginConfig

import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.appengine.vklog.VKAELogDest
import com.cyvonex.appengine.vklog.VKAELogger
import com.cyvonex.appengine.vklog.bean.VKAEBean

/**
 * Implementing OtherLoginBottomView.loginIconClick lets the bottom icon row, attached in initView,
 * call back into cyvonexLogin and wxLogin.
 */
class LoginWithPasswordActivity : BaseAppCompatActivity() , OtherLoginBottomView.loginIconClick{

    /**
     * Created lazily by showBlockDialog and reused after that; hideBlockDialog only dismisses it
     * and never clears the reference.
     */
    private var blockDialog: Dialog? = null
    private var mLoginProgress: ProgressBar? = null
    private var txv_login: TextView? = null
    private var txv_login_with_verify: TextView? = null
    private var img_login_verifycode_back: ImageView? = null
    private var mChangePasswordTypeBtn: ImageView? = null
    private var mUserPassword: NewClearEditText? = null
    /**
     * Not looked up by id: initView takes it from mRegionPhoneView, so it stays null if the region
     * view is missing.
     */
    private var mUserPhone: NewPhoneEditText? = null
    private var mRegionPhoneView: NewRegionPhoneView? = null
    private var mForgetPassword: TextView? = null

    private var privacyLayout: PrivacyLayout? = null
    private var mPasswordDivision: View? = null
    private var otherLoginBtn: LinearLayout? = null
    /**
     * Read from the launching intent's phoneNumber extra in onCreate, then copied into the phone
     * field by initView; it may be null.
     */
    private var phoneNumber: String? = null

    /**
     * Kept as a field so that onDestroy removes the same instance that onCreate registered.
     */
    private val loginStateObserver = Observer<AccountState> {
        if (AccountState.LOGIN == it){
            finish()
        }
    }

    /**
     * Request codes for the three activities started for a result; onActivityResult branches on
     * them, so they must stay distinct.
     */
    private val requestCodeForWechat = 10001
    private val requestCodeForCyvonex = 10010

    private val REQUEST_CODE_REGION = 10002
    companion object{
        /**
         * Used as the type of many tracking events and as the from extra for the forgot-password
         * and alternate-login screens.
         */
        val PAGETYPE:String ="密码登录"
    }


    /**
     * Does nothing when the dialog was never created or is already hidden, so both the login
     * failure path and onDestroy can call it.
     */
    private fun hideBlockDialog() {
        val dialog: Dialog? = blockDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Uses the login button's window token, so it relies on initView having bound txv_login.
     */
    private fun hideKeyBoard() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(txv_login?.windowToken, 0)
    }

    /**
     * Only the clicked privacy item's name is tracked; the callback's other two arguments are
     * ignored.
     */
    private fun initPrivasy() {
        privacyLayout?.setOnPrivacyClickListener(PrivacyLayout.OnPrivacyClickListener { _, name, _ ->
            val   bean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.event_id ="aelogin_loginWithPwd_pricacy"
            bean.content_title =name
            TrackHelper.track(bean)
        })
    }

    private fun initView() {
        // setBar makes the page full screen, so the title bar's top margin is set to the status
        // bar height to keep it below the bar. The cast assumes the bar's layout params support
        // margins.
        val contentView = findViewById<View>(R.id.sign_title_bar_layout) as RelativeLayout

        val linearParams: ViewGroup.MarginLayoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        linearParams.topMargin = BarUtils.getStatusBarHeight()
        contentView.layoutParams = linearParams
        mRegionPhoneView = findViewById<NewRegionPhoneView>(R.id.region_phone_view)
        mUserPhone = mRegionPhoneView?.getNewPhoneEditText()
        mUserPassword = findViewById<NewClearEditText>(R.id.user_password)
        mPasswordDivision = findViewById<View>(R.id.password_division)
        txv_login = findViewById<TextView>(R.id.txv_login)
        txv_login_with_verify = findViewById<TextView>(R.id.txv_login_with_verify)
        img_login_verifycode_back = findViewById<ImageView>(R.id.img_login_verifycode_back)
        mChangePasswordTypeBtn = findViewById<ImageView>(R.id.btn_password_see)
        mForgetPassword = findViewById<TextView>(R.id.txv_forget_password)
        mLoginProgress = findViewById<ProgressBar>(R.id.progress_login)
        privacyLayout = findViewById(R.id.layout_privacy)
        otherLoginBtn = findViewById<LinearLayout>(R.id.layout_other_login)
        // Any existing children of the container are removed before the new bottom view is added,
        // so it holds exactly one. Icon clicks come back through cyvonexLogin and wxLogin.
        val view = OtherLoginBottomView(this)
        view.setIcon(this)
        otherLoginBtn?.removeAllViews()
        otherLoginBtn?.addView(view)
        // Prefills the number from the intent; a null phoneNumber is passed straight to setText.
        mUserPhone?.setText(phoneNumber)
        // Applies the shared region code only when one is stored; onResume repeats this, so a code
        // changed elsewhere shows on return.
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            mRegionPhoneView?.setRegionCode(LoginCommonParams.regionCode)
        }
    }

    private fun initViewListener() {
        // Passes the number typed so far to the verify-code screen and keeps this page open
        // beneath it.
        txv_login_with_verify?.setOnClickListener {
            val intent = Intent(it.context, LoginWithVerifyCodeActivity::class.java)
            val phoneNumber = mUserPhone?.text?.toString()
            intent.putExtra("phoneNumber", phoneNumber)
            startActivity(intent)
            val bean:VKAEBean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.event_id ="aelogin_loginWithPhone_loginWithVerify"
            TrackHelper.track(bean)

        }
        img_login_verifycode_back?.setOnClickListener {
            val   bean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.event_id ="aelogin_loginWithPhone_back"
            bean.type = PAGETYPE
            TrackHelper.track(bean)
            finish()
        }
        // The click is tracked before toLogin checks the privacy box, so rejected attempts are
        // counted too.
        txv_login?.setOnClickListener {
            val   bean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.type = PAGETYPE
            bean.event_id ="aelogin_loginWithPhone_login"
            TrackHelper.track(bean)
            toLogin()
        }
        // Shows the clear button only while the field is focused and non-empty; losing focus
        // always hides it.
        mUserPhone?.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val length: Int = mUserPhone?.text?.length ?: 0
                if (length > 0) {
                    mUserPhone?.setDeleteVisible(true)
                }
            } else {
                mUserPhone?.setDeleteVisible(false)
            }
        })

        // State 5 selects 16dp text and every other state selects 18dp; each state change also
        // re-evaluates the login button.
        mUserPhone?.setEditTextStateListener(NewClearEditText.EditTextStateListener { state ->
            if (state == 5) {
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                mUserPhone?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            setLoginButtonEnabled()
        })

        // Any method other than HideReturnsTransformationMethod counts as masked, so that case
        // reveals the text, and the icon follows the new mode. If the field is focused and
        // non-empty, the cursor then moves to the end, for example to index 8 for an 8-character
        // password.
        mChangePasswordTypeBtn?.setOnClickListener {
            if (mUserPassword?.transformationMethod is HideReturnsTransformationMethod) {
                mUserPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                mChangePasswordTypeBtn?.setImageResource(R.drawable.vklogin_icon_password_hide)
            } else {
                mUserPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mChangePasswordTypeBtn?.setImageResource(R.drawable.vklogin_icon_password_see)
            }
            val content = mUserPassword?.getText()?.toString()
            if (mUserPassword?.hasFocus() == true && !TextUtils.isEmpty(content)) {
                mUserPassword?.setSelection(content?.length ?: 0)
            }
        }

        // State 5 hides the divider with INVISIBLE, which keeps its space; other states show it.
        // Every change re-checks the login button.
        mUserPassword?.setEditTextStateListener(NewClearEditText.EditTextStateListener { state ->
            if (state == 5) {
                mPasswordDivision?.visibility=View.INVISIBLE
            } else {
                mPasswordDivision?.visibility=View.VISIBLE
            }
            setLoginButtonEnabled()
        })
        mUserPassword?.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val length: Int = mUserPassword?.text?.length ?: 0
                if (length > 0) {
                    mUserPassword?.setDeleteVisible(true)
                }
            } else {
                mUserPassword?.setDeleteVisible(false)
            }
        })

        // This event goes straight to VKAELogger instead of TrackHelper. Each change of the box
        // also re-evaluates the login button.
        privacyLayout?.setOnCheckedChangeListener { _, _ ->
            val   bean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.type = PAGETYPE
            bean.event_id ="aelogin_loginWithPhone_privacyCheck"
            if(LoginConfig.showPrivacyCheckBox){
                VKAELogger.log(bean,4,VKAELogDest.DEST_S)
            }else{
                VKAELogger.log(bean,4,VKAELogDest.DEST_S)
            }
            setLoginButtonEnabled()
        }

        // Passes the typed number and this page's type to the forgot-password screen.
        mForgetPassword?.setOnClickListener {
            val intent = Intent(this, ForgetPassWordActivity::class.java)
            val phoneNumber = mUserPhone?.text?.toString()
            intent.putExtra("phoneNumber", phoneNumber)
            intent.putExtra("from", PAGETYPE)
            startActivity(intent)
            val bean: VKAEBean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.event_id ="aelogin_forgetPassword_forgetPassword"
            TrackHelper.track(bean)
        }

        // Opens region selection for a result, with the current code as an extra; the chosen code
        // comes back in onActivityResult under REQUEST_CODE_REGION.
        mRegionPhoneView?.setOnRegionClickListenter(View.OnClickListener {
            val intent = Intent(this, RegionSelectActivity::class.java)
            intent.putExtra("regionCode", mRegionPhoneView?.getRegionCode())
            startActivityForResult(intent, REQUEST_CODE_REGION)
            val   bean = VKAEBean()
            bean.page_type ="page_click_viptrack"
            bean.type = PAGETYPE
            bean.event_id ="aelogin_loginWithPhone_countryCode"
            TrackHelper.track(bean)
        })
    }

    /**
     * Called only from cyvonexLogin after the privacy check passes; the result is tracked in
     * onActivityResult under requestCodeForCyvonex.
     */
    private fun loginWithCyvonex(){
        val intent = Intent(this, CyvonexLoginActivity::class.java)
        intent.putExtra("from",PAGETYPE)
        startActivityForResult(intent,requestCodeForCyvonex)
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.type = PAGETYPE
        bean.event_id = "aelogin_loginWithCYVONEX_login"
        TrackHelper.track(bean)
    }

    /**
     * The event's type comes from OneLoginActivity.PAGETYPE. If the original WeChat path is
     * enabled and a listener is registered, the listener receives wxLogin(null) and no result
     * returns here. Otherwise WXLoginUIActivity starts for a result.
     */
    private fun loginWithWechat() {
        val bean = VKAEBean()
        bean.page_type = "page_click_viptrack"
        bean.type = OneLoginActivity.PAGETYPE
        bean.event_id = "aelogin_loginWithWechat_login"
        TrackHelper.track(bean)

        if (WXLoginConfig.useOriginWechatLogin && WXDispatchController.getInstance().getIWxLoginListener() != null) {
            WXDispatchController.getInstance().getIWxLoginListener().wxLogin(null)
        } else {
            val intent = Intent(this, WXLoginUIActivity::class.java)
            startActivityForResult(intent,requestCodeForWechat)
        }
    }

    private fun setBar() {
        // Color 0 is fully transparent as an ARGB int, so the page shows under the status bar;
        // initView's title bar margin makes room for it.
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setFullScreenMode(this, true)
    }

    /**
     * Enabled only when both the trimmed password and the trimmed phone are non-empty; a password
     * of three spaces trims to length 0 and keeps the button disabled. The privacy box plays no
     * part here, since toLogin checks it.
     */
    private fun setLoginButtonEnabled() {
        var flag = false
        if (txv_login != null) {
            var length = mUserPassword?.getText()?.trim()?.length ?: 0
            if (length > 0) {
                val numLength: Int = mUserPhone?.text?.trim()?.length ?: 0
                if (numLength > 0) {
                    flag = true
                }
            }
            txv_login?.setEnabled(flag)
        }
    }

    /**
     * Builds the dialog once with a touch-blocking theme. Because it is not cancelable, the back
     * key does not dismiss it while a request runs.
     */
    private fun showBlockDialog() {
        val dialog: Dialog? = blockDialog
        if (dialog == null) {
            blockDialog = Dialog(this, R.style.vklogin_TransparentDialogForlBockTouch)
            blockDialog!!.setCancelable(false)
            blockDialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        if (blockDialog != null && !blockDialog!!.isShowing) {
            blockDialog!!.show()
        }
    }

    /**
     * Uses the application context, so the toast keeps no reference to this activity.
     */
    private fun showToast(msg: String) {
        val toast = Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    /**
     * The keyboard is hidden in both branches. With the privacy box unchecked, the method only
     * prompts and returns, so no progress bar, dialog or request starts.
     */
    private fun toLogin() {
        hideKeyBoard()
        if (privacyLayout?.isChecked()!=true) {
            privacyLayout?.hintToCheckPrivacy()
            return
        } else {
            mLoginProgress?.visibility = View.VISIBLE
            showBlockDialog()

           val repository = AccountRepository.get(this)
            // The phone comes from the field's getPhoneNumber, while the password is sent
            // untrimmed even though setLoginButtonEnabled tests it trimmed. A missing field gives
            // an empty string, which is still sent.
            val userPhone = mUserPhone?.getPhoneNumber()?.trim()?.toString() ?: ""
            val password = mUserPassword?.getText()?.toString() ?: ""
            val platform = AccountConfig.channelId
            // Sends the phone, password, channel id as platform, region code and the usePX flag,
            // and observes the result with this activity as owner.
            repository.loginWithPassword(
                userPhone,
                password, platform, mRegionPhoneView?.getRegionCode(),LoginConfig.usePX
            )
                .observe(
                    this,
                    object : NetResultObserver(){
                        // Each failure first clears the progress bar and the block dialog. Code
                        // -101 shows a fixed network message, 413333 shows nothing, and any other
                        // code shows the server message, or a fixed fallback when that message is
                        // null or empty. All failures are then tracked with their code and
                        // message.
                        override fun onFailure(code: Int, message: String?) {
                            mLoginProgress!!.visibility = View.GONE
                            hideBlockDialog()
                            when (code) {
                                -101 -> {
                                    showToast("网络异常，请检查WiFi网络或移动网络")
                                }
                                413333 -> {
                                }
                                else -> {
                                    val msgRes = if (TextUtils.isEmpty(message)) "登录失败" else message
                                    showToast(msgRes.toString())
                                }
                            }
                            val   bean = VKAEBean()
                            bean.page_type ="page_trigger_viptrack"
                            bean.event_id ="aelogin_loginWithPhone_loginWithPhoneResult"
                            bean.type = PAGETYPE
                            bean.message = message
                            bean.code = code.toString()
                            TrackHelper.track(bean)
                        }

                        // Tracks first, then clears the progress and dialog and finishes; the
                        // login-state observer may also finish the page when the state becomes
                        // LOGIN.
                        override fun onSuccess() {
                            val   bean = VKAEBean()
                            bean.page_type ="page_trigger_viptrack"
                            bean.event_id ="aelogin_loginWithPhone_loginWithPhoneResult"
                            bean.type = PAGETYPE
                            bean.message = "成功"
                            TrackHelper.track(bean)
                            mLoginProgress?.visibility = View.GONE
                            hideBlockDialog()
                            finish()
                        }
                    }
                )
        }
    }

    /**
     * Shared by both alternate-login results and always records the literal message success.
     */
    private fun trackLoginSuccess(event_id:String){
        val bean:VKAEBean = VKAEBean()
        bean.page_type ="page_trigger_viptrack"
        bean.event_id =event_id
        bean.message ="success"
        TrackHelper.track(bean)
    }

    /**
     * A null code leaves bean.code null.
     */
    private fun trackLoginFailed(code:Int?,event_Id:String){
        val bean = VKAEBean()
        bean.page_type ="page_trigger_viptrack"
        bean.event_id =event_Id
        bean.message ="fail"
        bean.code = code?.toString()
        TrackHelper.track(bean)
    }

    /**
     * For either alternate login, a resultCode of 0 is tracked as success and any other value as a
     * failure carrying that code. A region result is applied only when data came back. onResume
     * runs after this and reapplies a non-empty LoginCommonParams.regionCode, which replaces the
     * picked code unless the two match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == requestCodeForWechat){
            if(resultCode == 0){
                trackLoginSuccess("aelogin_loginWithPwd_loginWithWechatResult")
            }else{
                trackLoginFailed(resultCode,"aelogin_loginWithPwd_loginWithWechatResult")
            }
        }else if(requestCode == requestCodeForCyvonex){
            if(resultCode == 0){
                trackLoginSuccess("aelogin_loginWithVerify_loginWithCYVONEXResult")
            }else{
                trackLoginFailed(resultCode,"aelogin_loginWithVerify_loginWithCYVONEXResult")
            }
        }else if(REQUEST_CODE_REGION == requestCode){
            if (data != null) {
                mRegionPhoneView?.setRegionCode(data.getStringExtra("regionCode"))
            }
        }
    }

    /**
     * Order matters here: phoneNumber must be read before initView copies it into the field, and
     * views must be bound before initPrivasy and initViewListener attach listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vklogin_activity_login_with_password)
        phoneNumber = intent.getStringExtra("phoneNumber")
        initView()
        setBar()
        initPrivasy()
        initViewListener()
        // observeForever is not tied to this activity's lifecycle, so onDestroy removes this
        // observer; until then any LOGIN state closes the page.
        AccountManager.getLoginState().observeForever(loginStateObserver)
        val   bean = VKAEBean()
        // The escaped dollar sends the literal text $pageview instead of starting a string
        // template.
        bean.page_type = "\$pageview"
        bean.type = PAGETYPE
        bean.content_title = ""
        bean.event_id ="aelogin_loginWithPhone"
        TrackHelper.track(bean)
    }


    /**
     * Removes the forever observer first, so a later LOGIN state cannot call finish on a destroyed
     * page. It then releases the privacy layout and dismisses the dialog before calling super.
     */
    override fun onDestroy() {
        AccountManager.getLoginState().removeObserver(loginStateObserver)
        privacyLayout?.destory()
        hideBlockDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(LoginCommonParams.regionCode)) {
            mRegionPhoneView?.setRegionCode(LoginCommonParams.regionCode)
        }
    }

    /**
     * Both icon callbacks share the privacy gate: with the box unchecked they show the hint and
     * start nothing.
     */
    override fun cyvonexLogin() {
        if(privacyLayout?.isChecked() == true){
            loginWithCyvonex()
        }else{
            privacyLayout?.hintToCheckPrivacy()
        }
    }


    override fun wxLogin() {
        if(privacyLayout?.isChecked() == true){
            loginWithWechat()
        }else{
            privacyLayout?.hintToCheckPrivacy()
        }
    }

}
