/*
 * Shows a screen that asks the user to grant a client app access to their account, with the client
 * id arriving as the client_id extra. onCreate injects clientId, wires the views, then fetches the
 * phone number and client name to fill the title. The confirm button requests authorization only
 * when the agreement box is checked and clientId is not empty, sending a freshly hashed state
 * value. A reply whose state matches opens its redirect_uri with an ACTION_VIEW intent and closes
 * the screen; every other outcome shows failTitle. clientName is shared between the phone fetch
 * and the agreement link, so the link carries it only after that fetch has set it.
 */
package com.cyvonex.app.lib_loginauthorize

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.app.lib_loginauthorize.databinding.ActivityLoginAuthorizeBinding
import com.cyvonex.app.lib_loginauthorize.model.LoginAuthorizeBean
import com.cyvonex.app.lib_loginauthorize.model.UserPhoneBean
import com.cyvonex.app.net.api.ParentBusinessException
import com.cyvonex.app.net.api.ParentResultProcessor
import app.config4.ApiUrls
import app.nav.RouterManager
import app.message.util.StringUtils
import statusbar.StatusBarUtils2
import ui.ToastUtils
import security.Md5Utils

@Route(path = "/app/loginauthorize")
class LoginAuthorizeActivity : AppCompatActivity() {
    /**
     * Both lateinit fields are assigned in onCreate before initView and loadUserPhone run;
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityLoginAuthorizeBinding
    private lateinit var netRepository: NetRepository

    /**
     * failTitle is the toast for every authorization failure, and defaultTitle is the header used
     * whenever the user data can't be shown.
     */
    val failTitle = "授权失败"
    val defaultTitle = "同意将VIPKID账户信息(未获取到数据)的以下信息授权给未获取到数据"
    /**
     * setupAgreementText splits this text at index 9, so editing it means checking that split
     * index too.
     */
    val confirmAgreementText = "确认授权即视为同意《用户授权协议》"
    val pleaseAgreeText = "请同意《用户授权协议》"

    /**
     * Starts as an empty string and is filled by RouterManager.inject in onCreate; confirm checks
     * it with StringUtils.isEmpty before it will call authorize.
     */
    @Autowired(name = "client_id") @JvmField
    var clientId: String? = ""

    /**
     * Set only by loadUserPhone, and read when the agreement link is tapped, where it is appended
     * as the appname query parameter.
     */
    var clientName: String? = ""


    fun initView() {
        binding.btnConfirm.setOnClickListener {
            // The checks run in order, agreement first, then clientId, so an unchecked box shows
            // pleaseAgreeText even when clientId is empty.
            val checked = binding.chatBoxAgreement.isChecked
            if (checked) {
                if (!StringUtils.isEmpty(clientId)) {
                    authorize()
                } else {
                    ToastUtils.show(this, failTitle)
                }
            } else {
                ToastUtils.show(this, pleaseAgreeText)
            }
        }
        binding.imgClose.setOnClickListener {
            finish()
        }
        setupAgreementText()
    }

    /**
     * Requests the phone number and client name for clientId and writes the result into the title;
     * an empty clientId is sent as an empty string.
     */
    fun loadUserPhone() {
        netRepository.fetchUserPhone(
            this,
            clientId ?: "",
            object : ParentResultProcessor<UserPhoneBean>() {
                override fun onSuccess(bean: UserPhoneBean?) {
                    // defaultTitle is used only when both fields are empty; if either is present,
                    // placeholder text fills in for the missing one. Example: phone set and
                    // clientName null gives a title with the phone and the placeholder as the app
                    // name.
                    if (TextUtils.isEmpty(bean?.phone) && TextUtils.isEmpty(bean?.clientName)) {
                        binding.txvTitle.text = defaultTitle
                    } else {
                        binding.txvTitle.text = "同意将VIPKID账户(${bean?.phone ?: "未获取到数据"})的以下信息授权给${bean?.clientName ?: "未获取到数据"}"
                        // Overwrites any earlier value, including with null when the reply has no
                        // client name.
                        clientName = bean?.clientName ?: null
                    }
                }

                // Business errors and exceptions both fall back to defaultTitle and leave
                // clientName unchanged.
                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean {
                    binding.txvTitle.text = defaultTitle
                    return false
                }

                override fun onException(code: Int, throwable: Throwable?): Boolean {
                    binding.txvTitle.text = defaultTitle
                    return false
                }

            }
        )
    }

    fun setupAgreementText() {
        binding.agreementText.apply {
            // Two spans split the text: characters 0 to 8 are grey and do nothing when tapped, and
            // 9 to the end are blue and open the agreement.
            val string = SpannableString(confirmAgreementText)
            string.setSpan(object : ClickableSpan() {
                // The first span exists only for its colour, so its click handler is empty.
                override fun onClick(widget: View) {}
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        this@LoginAuthorizeActivity.resources.getColor(R.color.lib_loginauthorize_agreement_text_color_gray)
                    ds.isUnderlineText = false
                }
            }, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(object : ClickableSpan() {
                // Builds the agreement address from ApiUrls.aboutUsAgreementUrl plus appname and
                // routes to it through RouterManager.
                override fun onClick(widget: View) {
                    val builder: Uri.Builder =
                        Uri.parse(ApiUrls.aboutUsAgreementUrl).buildUpon()
                    builder.appendQueryParameter("appname", clientName)
                    val build = builder.build()
                    RouterManager.getInstance().buildPostcard(build).navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color =
                        this@LoginAuthorizeActivity.resources.getColor(R.color.lib_loginauthorize_agreement_text_color_blue)
                    ds.isUnderlineText = false
                }
            }, 9, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // ClickableSpan taps are delivered only with LinkMovementMethod set; highlightColor 0
            // is a fully transparent colour, so tapped text gets no highlight background.
            movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor = 0
            this.text = string
        }
    }

    /**
     * Sends the authorization request; only a success whose echoed state matches and whose
     * redirect_uri is non-empty leaves this screen.
     */
    private fun authorize() {
        // The hash of clientId joined with milliseconds since boot differs on each tap, so a reply
        // from an earlier request will not match this state.
        val state = Md5Utils.md5("${clientId}${SystemClock.elapsedRealtime()}")
        // Scope is always sent empty.
        val scope = ""
        netRepository.requestLoginAuthorize(this, clientId ?: "", state, scope,
            object : ParentResultProcessor<LoginAuthorizeBean>() {
                override fun onSuccess(authorizeBean: LoginAuthorizeBean?) {
                    // Called on a nullable receiver, equals returns false when the reply or its
                    // state is null, which leads to the failure toast.
                    if (authorizeBean?.state.equals(state)) {
                        if (!StringUtils.isEmpty(authorizeBean?.redirect_uri)) {
                            // The catch covers a failed parse or a startActivity that finds no
                            // handler; finish runs only after the activity starts.
                            try {
                                val parse = Uri.parse(authorizeBean?.redirect_uri ?: null)
                                val intnet = Intent(Intent.ACTION_VIEW, parse)
                                startActivity(intnet)
                                finish()
                            } catch (e: Exception) {
                                ToastUtils.show(this@LoginAuthorizeActivity, failTitle)
                            }
                        } else {
                            ToastUtils.show(this@LoginAuthorizeActivity, failTitle)
                        }
                    } else {
                        ToastUtils.show(this@LoginAuthorizeActivity, failTitle)
                    }
                }

                override fun onBusinessError(
                    code: Int,
                    businessException: ParentBusinessException?
                ): Boolean {
                    ToastUtils.show(this@LoginAuthorizeActivity, failTitle)
                    return false
                }

                override fun onException(code: Int, throwable: Throwable?): Boolean {
                    ToastUtils.show(this@LoginAuthorizeActivity, failTitle)
                    return false
                }

            })
    }


    /**
     * Makes the status bar translucent with non-light mode and colour 0; the viewStatusBar view
     * then supplies the visible background.
     */
    fun setupStatusBar() {
        StatusBarUtils2.setStatusBarColor(this, 0)
        StatusBarUtils2.setLightMode(this, false)
        StatusBarUtils2.setTranslucent(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and injection runs before initView, so
        // clientId is already set when the listeners and loadUserPhone read it.
        binding = ActivityLoginAuthorizeBinding.inflate(layoutInflater)
        RouterManager.getInstance().inject(this)
        setContentView(binding.root)
        netRepository = NetRepository()
        setupStatusBar()
        adjustTopInset(binding.viewStatusBar, this)
        initView()
        loadUserPhone()
    }

    /**
     * Sets the view's height to the status bar height and paints it a fixed colour; does nothing
     * if either argument is null, and activity is used only in that check.
     */
    fun adjustTopInset(view: View?, activity: Activity?) {
        if (view != null && activity != null) {
            val `layoutParams` = view.layoutParams
            `layoutParams`.height = StatusBarUtils2.getStatusBarHeight()
            view.layoutParams = `layoutParams`
            view.setBackgroundColor(Color.parseColor("#F85415"))
        }
    }
}
