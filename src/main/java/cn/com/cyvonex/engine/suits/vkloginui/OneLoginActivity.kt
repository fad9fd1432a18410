/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper and falls back to other login
 * screens when that path is unavailable or fails. onCreate reads intent extras, inflates a
 * placeholder layout and registers this activity as the helper's token and UI-click listener. Each
 * onResume checks the environment, then measures the placeholder views to position the helper's
 * own auth page over them and requests a token. Token callbacks parse a TokenRet and branch on its
 * code: a token goes to AccountRepository, one failure code leads to registration, and other codes
 * lead to the verify-code page or a toast. isOnLoginCheckBoxChecked is shared between the intent,
 * the helper's checkbox events and the bottom-icon handlers.
 */
package cn.com.cyvonex.engine.suits.vkloginui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResultObserver
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXLoginCoreActivity
import cn.com.cyvonex.engine.suits.vkloginui.data.LoginCommonParams
import cn.com.cyvonex.engine.suits.vkloginui.track.TrackHelper
import cn.com.cyvonex.engine.suits.vkloginui.utils.AlertDialogUtils
import cn.com.cyvonex.engine.suits.vkloginui.view.OtherLoginBottomView
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXDispatchController
import cn.com.cyvonex.engine.suits.vkloginui.wx.WXLoginConfig

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.AuthUIControlClickListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.cyvonex.appengine.utils.DensityUtils
import com.cyvonex.appengine.utils.ScreenUtils
import com.cyvonex.appengine.vklog.bean.VKAEBean

import statusbar.StatusBarUtils2

import java.util.LinkedHashMap

import app.util3.Logger

/**
 * Registered with ARouter under this path so other modules can open it without a class reference;
 * the three interfaces receive token results, auth-page clicks and taps on the bottom icon strip.
 */
@Route(path = "/login/login")
class OneLoginActivity : AppCompatActivity(), TokenResultListener, AuthUIControlClickListener, OtherLoginBottomView.loginIconClick {

    companion object {
        private const val TAG = "OneLoginActivity"
        /**
         * Sent as the "from" extra to ChildAgeSelectActivity and as the type on click tracking
         * events, so those screens can tell where the user came from.
         */
        val PAGETYPE = "一键登录"

    }

    /**
     * Consent state for the privacy checkbox. It starts true, may be overwritten from the intent
     * in initData, is fed to setPrivacyState, is updated from the helper's 700003 click event, and
     * gates cyvonexLogin and wxLogin.
     */
    private var isOnLoginCheckBoxChecked = true

    /**
     * Null until initAlicomAuth runs, and null if getInstance returns null; every use goes through
     * ?. so a missing helper turns calls into no-ops and makes tryToGetLoginToken fall back.
     */
    private var mAlicomAuthHelper: PhoneNumberAuthHelper? = null
    private var mLoadingDialog: Dialog? = null

    /**
     * Placeholder views from the activity's own layout; they are measured only to get on-screen
     * positions and heights for the auth page's elements, and are not used for input.
     */
    private var phoneNumView: View? = null
    private var quickLoginBtn: View? = null
    private var otherLoginBtn: View? = null
    private var mWechatLoginView: View? = null
    private var mSloganTextView: View? = null
    private var mOneLoginBg: View? = null

    /**
     * 配置授权页UI：屏幕方向、各控件位置及自定义控件
     */
    private fun configLoginTokenPort() {
        // Both values feed every bottom offset below; the status bar height is added because the
        // positions from getLocationOnScreen are measured on the full screen.
        val screenHeight: Int = ScreenUtils.getAppScreenHeight(this)
        val statusBarHeight:Int = StatusBarUtils2.getStatusBarHeight()
        val linearLayout: LinearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        // setIcon(this) registers the activity as the loginIconClick callback, which is how taps
        // in this strip reach cyvonexLogin and wxLogin.
        val bottomView = OtherLoginBottomView(this)
        bottomView.setIcon(this)
        linearLayout.addView(bottomView)

        val sloganBtnLocation: IntArray = IntArray(2)
        mWechatLoginView?.getLocationOnScreen(sloganBtnLocation)
        // The strip is pinned to the bottom of the auth page body with a 70dp bottom margin, below
        // the switch-account text.
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 70f))
        linearLayout.layoutParams = layoutParams
        // Old registrations are removed first because this method runs again on every onResume;
        // without this, each return to the screen would add another copy of the strip and action
        // bar.
        mAlicomAuthHelper?.removeAuthRegisterXmlConfig()
        mAlicomAuthHelper?.removeAuthRegisterViewConfig()
        // The custom strip is added under the id "switch_acc_tv" into the body root of the
        // helper's auth page.
        mAlicomAuthHelper?.addAuthRegistViewConfig(
            "switch_acc_tv",
            AuthRegisterViewConfig.Builder()
                .setView(linearLayout)
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .build()
        )
        // Replaces the auth page's top area with a custom layout whose background is
        // LoginConfig.configImg when set, or else the default header drawable, matching what
        // initView puts behind the placeholder layout.
        mAlicomAuthHelper?.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.vklogin_layout_onelogin_action_bar, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        val configImg = LoginConfig.configImg
                        if (configImg != null) {
                            val viewById: View? = findViewById(R.id.vklogin_one_bar_bg)
                            viewById?.setBackground(configImg)
                        } else {
                            val viewById: View? = findViewById(R.id.vklogin_one_bar_bg)
                            viewById?.setBackground(getDrawable(R.drawable.m_user_icon_header_login))
                        }
                    }
                })
                .build()

        )

        // On API 26 exactly, the auth page follows the orientation of the activity behind it; on
        // all other versions it uses sensor portrait.
        val requestOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // Despite the array's name, this is the top-left of the quick-login button; it sets both
        // the phone-number offset and the login-button offset.
        val phoneNumLocation = IntArray(2)
        quickLoginBtn?.getLocationOnScreen(phoneNumLocation)

        val wechatLocation = IntArray(2)
        // Despite the array's name, this is the position of the other-login text; it sets the
        // switch-account text offset.
        otherLoginBtn?.getLocationOnScreen(wechatLocation)
        val privacyColor = ResourcesCompat.getColor(resources, R.color.vklogin_status_color_error, null)
        // The _B offsets are distances from the bottom. With screenHeight 2000px, button top 1500,
        // button height 150 and status bar 60, the login button gets px2dip(2000-150-1500+60 =
        // 410px), and the number field gets 16 plus px2dip(2000-1500+60 = 560px), placing the
        // number just above the button. Privacy URLs two and three get "?oneKey=1" appended; URL
        // one is passed unchanged.
        val authUIConfigBuilder: AuthUIConfig.Builder =
            AuthUIConfig.Builder().setAuthPageActIn("vklogin_activity_int_out_without_anim", "vklogin_activity_int_out_without_anim")
                .setAuthPageActOut("vklogin_activity_int_out_without_anim", "vklogin_activity_out_to_right")
                .setScreenOrientation(requestOrientation)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setLogoHidden(true)
                .setNumberColor(Color.parseColor("#4B525C"))
                .setNumberSizeDp(24)
                .setNumFieldOffsetY_B(
                    (16 // 手机号码与"免密登录"按钮之间的距离
                            + ScreenUtils.px2dip(this, (screenHeight - phoneNumLocation[1] + statusBarHeight).toFloat())))
                .setLogBtnText(getString(R.string.vklogin_title_login_own_number))
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnTextSize(16)
                .setLogBtnWidth(343)
                .setLogBtnHeight(48)
                .setLogBtnBackgroundPath("vklogin_bg_quicklogin")

                .setLogBtnOffsetY_B(
                    ScreenUtils.px2dip(
                        this,
                        (screenHeight - (quickLoginBtn?.height ?: 0) - phoneNumLocation[1] + statusBarHeight).toFloat())
                )
                .setAppPrivacyOne(LoginConfig.appPrivacyOneName, LoginConfig.appPrivacyOneUrl)
                .setAppPrivacyTwo(LoginConfig.appPrivacyTwoName, LoginConfig.appPrivacyTwoUrl + "?oneKey=1")
                .setAppPrivacyThree(LoginConfig.appPrivacyThreeName, LoginConfig.appPrivacyThreeUrl + "?oneKey=1")
                .setAppPrivacyColor(Color.parseColor("#747D87"), privacyColor)
                .setPrivacyOffsetY_B(16)
                .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyTextSize(12)
                .setPrivacyBefore("我已同意")
                .setCheckedImgDrawable(
                    ResourcesCompat.getDrawable(
                        this@OneLoginActivity.resources,
                        R.drawable.vklogin_icon_checkbox_checked,
                        null
                    )
                )
                .setUncheckedImgDrawable(
                    ResourcesCompat.getDrawable(
                        this@OneLoginActivity.resources,
                        R.drawable.vklogin_icon_checkbox_unchecked,
                        null
                    )
                )
                .setCheckboxHidden(!LoginConfig.showPrivacyCheckBox)
                .setPrivacyState(isOnLoginCheckBoxChecked)
                .setProtocolLayoutGravity(Gravity.TOP)
                .setPrivacyMargin(70)
                .setProtocolAction("com.cyvonex.intent.action.PROTOCOL_WEB_VIEW")
                .setPackageName(packageName)
                .setWebNavTextColor(Color.parseColor("#ff333333"))
                .setWebNavTextSize(18)
                .setWebNavReturnImgPath("m_user_icon_back_sign")
                .setWebNavColor(Color.WHITE)
                .setSwitchAccHidden(false)
                .setSwitchAccText(getString(R.string.vklogin_title_login_other_number))
                .setSwitchAccTextColor(Color.parseColor("#747D87"))
                .setSwitchAccTextSize(16)
                .setSwitchOffsetY_B(
                    ScreenUtils.px2dip(
                        this,
                        (screenHeight - (otherLoginBtn?.height ?: 0) - wechatLocation[1] + statusBarHeight).toFloat())
                )

        // The closable intent extra decides whether the auth page shows a transparent nav bar with
        // a 44x44 back icon or hides the nav bar, leaving no back button on the page.
        if (LoginCommonParams.closable) {
            authUIConfigBuilder
                .setNavHidden(false)
                .setNavText("")
                .setNavReturnImgPath("vklogin_icon_back")
                .setNavReturnImgWidth(44)
                .setNavReturnImgHeight(44)
                .setNavColor(Color.TRANSPARENT)
        } else {
            authUIConfigBuilder.setNavHidden(true)
        }
        // A non-empty LoginConfig.operationText is shown as an 18sp slogan aligned to the measured
        // slogan placeholder; otherwise a single space is passed as the slogan text.
        if (!TextUtils.isEmpty(LoginConfig.operationText)) {
            val sloganLocation = IntArray(2)
            mSloganTextView?.getLocationOnScreen(sloganLocation)
            authUIConfigBuilder
                .setSloganText(LoginConfig.operationText)
                .setSloganTextColor(Color.parseColor("#FF333333"))
                .setSloganTextSize(18)
                .setSloganHidden(false)
                .setSloganOffsetY_B(
                    ScreenUtils.px2dip(
                        this,
                        (screenHeight - (mSloganTextView?.height ?: 0) - sloganLocation[1] + statusBarHeight).toFloat()
                    )
                )
        } else {
            authUIConfigBuilder.setSloganText(" ")
        }
        // The builder only takes effect here; any setting added after create() is not applied to
        // the page.
        mAlicomAuthHelper?.setAuthUIConfig(authUIConfigBuilder.create())

        // Logs the page view and a successful pre-login result on every configuration pass, so a
        // user who returns to the screen several times is logged several times.
        TrackHelper.trackPageView_oneLogin()
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = "aelogin_onelogin_preLoginResult"
            message = "success"
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Both values go into the shared LoginCommonParams. closable defaults to false, and
        // isSelectPrivacy is true unless the extra is exactly "0", so a missing extra counts as
        // agreed.
        LoginCommonParams.closable = intent.getBooleanExtra("closable", false)
        LoginCommonParams.isSelectPrivacy = intent.getStringExtra("isSelectPrivacy") != "0"
        // When no checkbox is shown, the local flag stays true, so cyvonexLogin and wxLogin never
        // block on consent.
        if (LoginConfig.showPrivacyCheckBox) isOnLoginCheckBoxChecked = LoginCommonParams.isSelectPrivacy
        // gotoOtherLoginPage calls finish(), but onCreate still goes on to inflate the layout and
        // set up the helper, because this method does not return early.
        if (!LoginConfig.useOneLogin) {
            gotoOtherLoginPage()
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // These lookups must happen before tryToGetLoginToken runs in onResume, because
        // configLoginTokenPort reads their positions.
        phoneNumView = this.findViewById<View>(R.id.text_phoneNum)
        quickLoginBtn = this.findViewById<View>(R.id.btn_quickLogin)
        otherLoginBtn = this.findViewById<View>(R.id.txt_otherLogin)
        mWechatLoginView = this.findViewById<View>(R.id.layout_other_login)
        mSloganTextView = this.findViewById<View>(R.id.text_slogan)
        mOneLoginBg = this.findViewById<View>(R.id.img_one_login_bg)
        // Uses the same background choice as the auth page's action bar, so the placeholder screen
        // and the auth page look the same.
        val configImg = LoginConfig.configImg
        if (configImg != null) {
            mOneLoginBg?.setBackground(configImg)
        } else {
            mOneLoginBg?.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.m_user_icon_header_login, null))
        }
    }

    /**
     * 初始化登录SDK
     */
    private fun initAlicomAuth() {
        // The helper is taken with the application context; the activity is passed as the listener
        // for token results, and setUIClickListener sends checkbox and protocol events to onClick.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, this)
        if (mAlicomAuthHelper != null) {
            mAlicomAuthHelper?.setAuthListener(this)
            mAlicomAuthHelper?.setAuthSDKInfo(LoginConfig.authSdkInfo)
            mAlicomAuthHelper?.setUIClickListener(this)
        }
    }

    /**
     * 注册登录
     * 先跳转设置孩子年龄页面，然后可能执行注册逻辑
     */
    private fun registWithToken(token: String?) {
        // Opens the child-age screen with the carrier token so registration can continue there.
        // This activity is not finished; it closes through accountStateObserver once the login
        // state becomes LOGIN.
        val intent = Intent(this@OneLoginActivity, ChildAgeSelectActivity::class.java).apply {
            putExtra("token", token)
            putExtra("from", PAGETYPE)
        }
        this@OneLoginActivity.startActivity(intent)
        this@OneLoginActivity.overridePendingTransition(R.anim.vklogin_activity_in_from_right, R.anim.vklogin_activity_int_out_without_anim)
    }

    /**
     * 使用token登录
     */
    private fun loginWithToken(token: String) {
        // The result is observed with observeForever, so callbacks arrive even when this activity
        // is not started. Each branch first hides the helper's own loading indicator, which stays
        // up until the server answers.
        AccountRepository.get(this@OneLoginActivity).loginWithToken(token).observeForever(object : NetResultObserver() {
            override fun onFailure(errorCode: Int, message: String?) {
                mAlicomAuthHelper?.hideLoginLoading()
                // Server error code 110111 sends the user to registration with the same token; any
                // other failure shows the server message, or a fixed network-error text when the
                // message is empty, and the auth page stays open.
                if (errorCode == 110111) {
                    registWithToken(token)
                } else {
                    showToast(if (TextUtils.isEmpty(message)) "网络异常，请输入手机号登录" else message!!)
                }
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_onlogin_onLoginResult"
                    this.message = "fail"
                    this.code = errorCode.toString()
                })
            }

            // On success the auth page is closed before this activity finishes, so the user is not
            // left on the helper's page.
            override fun onSuccess() {
                mAlicomAuthHelper?.hideLoginLoading()
                mAlicomAuthHelper?.quitLoginPage()
                TrackHelper.trackTrigger_oneLoginBack()
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_trigger_viptrack"
                    event_id = "aelogin_onlogin_onLoginResult"
                    this.message = "success"
                })
                this@OneLoginActivity.finish()
            }

        })
    }

    /**
     * 一键登录
     */
    private fun getLoginToken() {
        // The work is posted to the view's queue so it runs after layout; measured before layout,
        // getLocationOnScreen and height would give zeros and every offset in configLoginTokenPort
        // would be wrong.
        phoneNumView?.post {
            configLoginTokenPort()
            showLoading()
            // Requests the token with a timeout of 5000; the result comes back later through
            // onTokenSuccess or onTokenFailed. The dialog from showLoading covers the gap until
            // the auth page appears.
            mAlicomAuthHelper?.getLoginToken(this, 5000)

        }
    }

    /**
     * 跳转验证码登录页
     */
    private fun gotoOtherLoginPage() {
        // Logs the pre-login as failed, the counterpart of the success event in
        // configLoginTokenPort, then replaces this screen with the verify-code page.
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            event_id = "aelogin_onelogin_preLoginResult"
            message = "failed"
        })
        val intent = Intent(this, LoginWithVerifyCodeActivity::class.java)
        this@OneLoginActivity.startActivity(intent)
        this@OneLoginActivity.overridePendingTransition(R.anim.vklogin_activity_in_from_right, R.anim.vklogin_activity_int_out_without_anim)
        // Finishing means back from the verify-code page does not return here.
        this@OneLoginActivity.finish()
    }

    /**
     * 隐藏弹窗
     */
    private fun hideLoading() {
        // The field is cleared after dismiss so the next showLoading builds a new dialog instead
        // of reusing a dismissed one.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime, which keeps counting when
     * the wall clock is changed.
     */
    private var lastLoginWithWechatTime: Long = 0
    private fun loginWithWechat() {
        val currentTime = SystemClock.elapsedRealtime()
        // Taps within one second are dropped. With taps at 10000, 10600 and 11100 ms, the second
        // is ignored (600 < 1000) and the third is accepted (1100 after 10000). The time is
        // recorded before the install check, so a repeat tap right after the not-installed toast
        // is also dropped.
        if (currentTime - lastLoginWithWechatTime < 1000) {
            return
        }
        lastLoginWithWechatTime = currentTime
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; the
            // user then gets a toast and nothing is launched or tracked.
            packageManager.getPackageInfo("com.tencent.mm", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            showToast("啊哦！你的手机里没有微信")
            return
        }
        // With origin login enabled and a listener registered, the request goes to that listener
        // with a "from" marker in an ordered map; otherwise WXLoginUIActivity is opened with the
        // same marker and no transition animation.
        if (WXLoginConfig.useOriginWechatLogin && WXDispatchController.getInstance().getIWxLoginListener() != null) {
            val params: MutableMap<String, Any> = LinkedHashMap()
            params[WXLoginCoreActivity.KEY_FROM] = WXLoginCoreActivity.VALUE_FROM_ONLOGIN
            WXDispatchController.getInstance().getIWxLoginListener().wxLogin(params)
        } else {
            val intent = Intent(this@OneLoginActivity, WXLoginUIActivity::class.java)
            intent.putExtra(WXLoginCoreActivity.KEY_FROM, WXLoginCoreActivity.VALUE_FROM_ONLOGIN)
            startActivity(intent)
            R.anim.vklogin_activity_int_out_without_anim.let { overridePendingTransition(it, it) }
        }

        // Logged on both dispatch paths, but only after the debounce and install checks have
        // passed.
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_loginWithWechat_login"
            type = PAGETYPE
        })

    }


    /**
     * The dialog is created at most once while the field is set, and shown only if it is not
     * already visible; if the helper returns null, nothing is shown and no error is raised.
     */
    private fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createAndShowLoadingDialog(this@OneLoginActivity)
        }
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
    }

    private fun showToast(msg: String) {
        // The application context lets the toast outlive this activity, which matters for the
        // network-error toast, since the activity may finish soon after.
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    /**
     * 跳转VIPKID账号登录页
     */
    private fun toCyvoNexLogin() {
        // The "from" extra carries LoginWithPasswordActivity.PAGETYPE rather than this class's
        // PAGETYPE, while the tracking event below uses this class's PAGETYPE.
        val intent = Intent(this@OneLoginActivity, CyvonexLoginActivity::class.java).apply {
            this.putExtra("from", LoginWithPasswordActivity.PAGETYPE)
        }
        startActivity(intent)
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_click_viptrack"
            event_id = "aelogin_loginWithCYVONEX_login"
            this.type = PAGETYPE
        })

    }

    /**
     * Any change to LOGIN, from whichever screen completes it (verify code, child age, wechat),
     * clears the shared region code and closes this activity; other states are ignored.
     */
    private val accountStateObserver = Observer<AccountState>() {
        if (it == AccountState.LOGIN) {
            LoginCommonParams.regionCode = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before setContentView so that the redirect decision and privacy defaults
        // are set before any view or helper exists.
        this.initData()

        setContentView(R.layout.vklogin_activity_guide)
        // Status bar styling failures are ignored so that they cannot stop the login screen from
        // opening.
        try {
            StatusBarUtils2.setStatusBarColor(this, 0)
            StatusBarUtils2.setLightStatusBar(this, true)
            StatusBarUtils2.setImmersive(this, true)
        } catch (e: Exception) {

        }
        this.initView()
        this.initAlicomAuth()

        // Observed without a lifecycle owner, so it keeps working while other login screens are on
        // top; onDestroy must remove it, or the observer and this activity would stay referenced.
        AccountManager.getLoginState().observeForever(accountStateObserver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a screen that did not finish this activity
        // configures the auth page again and requests a new token.
        tryToGetLoginToken()
    }

    private fun tryToGetLoginToken() {
        // The result is null when the helper is null; only an explicit true continues with one-tap
        // login.
        val checkEnvAvailable = mAlicomAuthHelper?.checkEnvAvailable()
        Logger.info(TAG, "tryToGetLoginToken:$checkEnvAvailable")

        if (checkEnvAvailable == true) {
            getLoginToken()
        } else {
            gotoOtherLoginPage()
        }
    }

    override fun onDestroy() {
        // Detaches the observer and listeners before closing the auth page, so the helper's
        // callbacks no longer reach a destroyed activity.
        AccountManager.getLoginState().removeObserver(accountStateObserver)
        mAlicomAuthHelper?.setAuthListener(null)
        mAlicomAuthHelper?.setUIClickListener(null)
        mAlicomAuthHelper?.removeAuthRegisterViewConfig()
        mAlicomAuthHelper?.removeAuthRegisterXmlConfig()
        mAlicomAuthHelper?.hideLoginLoading()
        mAlicomAuthHelper?.quitLoginPage()
        TrackHelper.trackTrigger_oneLoginBack()

        super.onDestroy()
    }

    /**
     * token获取成功回调
     */
    override fun onTokenSuccess(result: String?) {
        Logger.info(TAG, "onTokenSuccess")
        // The helper may call back off the main thread, so dialog, toast and navigation work is
        // moved to the UI thread.
        runOnUiThread(Runnable {
            hideLoading()
            var tokenRet: TokenRet? = null
            try {
                // An unparsable result leaves tokenRet null, and the next branch closes the auth
                // page without a toast.
                tokenRet = JSON.parseObject(result, TokenRet::class.java)
            } catch (e: Exception) {
            }
            // 解析失败
            if (tokenRet == null) {
                mAlicomAuthHelper?.hideLoginLoading()
                mAlicomAuthHelper?.quitLoginPage()
                TrackHelper.trackTrigger_oneLoginBack()
                return@Runnable
            }
            val code = tokenRet.code!!
            trackTokenResult(code)
            Logger.info(TAG, "onTokenSuccess:$code")
            // 600000 carries the token and starts the server login; 600001 only reports that the
            // auth page opened and turns off the first-failure redirect; any other code just hides
            // the helper's loading indicator.
            when (code) {
                ("600000") -> {
                    // 成功
                    val token = tokenRet.token
                    loginWithToken(token!!)
                }
                ("600001") -> {
                    // 唤起授权页成功
                    isToShowOnLoginPage = false
                }
            else -> {
                    // 其他状态
                    mAlicomAuthHelper?.hideLoginLoading()
                }
            }
        })
    }

    /**
     * Sends the raw result code as one event; both token callbacks use it, except for the back
     * (700000) and other-login (700001) cases in onTokenFailed.
     */
    private fun trackTokenResult(code: String) {
        TrackHelper.track(VKAEBean().apply {
            page_type = "page_trigger_viptrack"
            this.code = code
            event_id = "aelogin_onelogin_oneloginResult"
        })

    }

    /**
     * token获取失败回调
     */
    override fun onTokenFailed(result: String?) {
        Logger.info(TAG, "onTokenFailed:" + result)
        // Both loading indicators are hidden before parsing, so neither stays visible on any
        // failure path.
        runOnUiThread(Runnable {
            hideLoading()
            mAlicomAuthHelper?.hideLoginLoading()
            var tokenRet: TokenRet? = null
            try {
                tokenRet = JSON.parseObject(result, TokenRet::class.java)
            } catch (e: Exception) {
            }

            if (tokenRet == null) {
                mAlicomAuthHelper?.hideLoginLoading()
                mAlicomAuthHelper?.quitLoginPage()
                TrackHelper.trackTrigger_oneLoginBack()
                return@Runnable
            }
            val code = tokenRet.code!!
            // 700000 ends the activity, as tracked by the back event; 700001 goes to the
            // verify-code page, as tracked by the other-login event.
            if ("700000" == code) {
                finish()
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_onlogin_back"
                })
            } else if ("700001" == code) {
                gotoOtherLoginPage()
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_onelogin_otherLogin"
                })
            } else {
                trackTokenResult(code)
                // Before the auth page has opened, the first failure redirects to the verify-code
                // page; once it has opened (600001) or a redirect has already happened, the user
                // gets a toast and stays on the page.
                if (isToShowOnLoginPage) {
                    isToShowOnLoginPage = false
                    gotoOtherLoginPage()
                } else {
                    showToast("网络异常，请输入手机号登录")
                }
            }

        })
    }

    /**
     * Handles events from the helper's auth page; unknown codes are ignored, and a jsonStr that
     * cannot be parsed leaves jsonObject null, so the checkbox and protocol cases then do nothing.
     */
    override fun onClick(code: String?, context: Context?, jsonStr: String?) {
        Logger.debug(TAG, "onClick: code:$code jsonStr:$jsonStr")
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSON.parseObject(jsonStr)
        } catch (e: Exception) {
        }
        when (code) {
            ("700002") -> {
                // 一键登录
                TrackHelper.track(VKAEBean().apply {
                    page_type = "page_click_viptrack"
                    event_id = "aelogin_onelogin_login"
                })
                TrackHelper.trackClick_oneLogin()
            }
            ("700003") -> {
                // 隐私状态
                if (jsonObject != null) {
                    // Keeps the local consent flag in step with the checkbox on the auth page, so
                    // the bottom-icon handlers see the user's latest choice.
                    val isChecked = jsonObject.getBoolean("isChecked")
                    isOnLoginCheckBoxChecked = isChecked
                    TrackHelper.trackClick_Pricacy()
                }

            }
            ("700004") -> {
                // 协议点击
                if (jsonObject != null) {
                    // The protocol's display name is sent as the event's content title, so the
                    // logs show which agreement was opened.
                    val privacyName = jsonObject.getString("name")
                    TrackHelper.track(VKAEBean().apply {
                        page_type = "page_click_viptrack"
                        event_id = "aelogin_onelogin_pricacy"
                        content_title = privacyName

                    })
                }
            }
        }
    }

    /**
     * When the checkbox is shown, going to password login needs consent; when it is hidden,
     * isOnLoginCheckBoxChecked is not read, and the user goes straight through.
     */
    override fun cyvonexLogin() {
        if (LoginConfig.showPrivacyCheckBox) {
            if (!isOnLoginCheckBoxChecked) {
                showToast("请同意服务条款")
            } else {
                toCyvoNexLogin()
            }
        } else {
            toCyvoNexLogin()

        }
    }

    /**
     * Uses the same consent gate as cyvonexLogin; the debounce and install checks in
     * loginWithWechat only run after consent is given.
     */
    override fun wxLogin() {
        if (LoginConfig.showPrivacyCheckBox) {
            if (!isOnLoginCheckBoxChecked) {
                showToast("请同意服务条款")
            } else {
                loginWithWechat()
            }
        } else {
            loginWithWechat()
        }
    }

    /**
     * 首次获取token失败时是否跳转其他登录页
     */
    private var isToShowOnLoginPage = true
}
