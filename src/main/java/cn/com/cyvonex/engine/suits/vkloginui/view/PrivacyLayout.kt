/*
 * Shows the privacy-agreement line of the login screen. The line is built from up to three
 * agreement names in LoginConfig, each one a clickable span, plus an optional consent checkbox.
 * The text is built once, during construction. Hosts register callbacks through the two setters.
 * Before going on, they ask isChecked, and they can call hintToCheckPrivacy to show a toast
 * listing the agreements.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import cn.com.cyvonex.engine.suits.vkloginui.LoginConfig
import cn.com.cyvonex.engine.suits.vkloginui.R
import cn.com.cyvonex.engine.suits.vkloginui.data.LoginCommonParams
import cn.com.cyvonex.engine.suits.vkloginui.utils.AgreementSpan
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PrivacyLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    FrameLayout(context!!, attrs, defStyleAttr, defStyleRes) {

    private var agreementTv: TextView? = null

    private var chatBox_agreement: CheckBox? = null

    private var onPrivacyClickListener: OnPrivacyClickListener? = null
    /**
     * Still null while init runs, so a check change made during construction reaches only the
     * tracking call.
     */
    private var onCheckedChangeListener: ((View, Boolean) -> Unit)? = null
    private fun dip2px(dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.vklogin_layout_privacy, this, true)
        agreementTv = findViewById(R.id.agreement_text)
        chatBox_agreement = findViewById(R.id.chatBox_agreement)
        // Forwards every checked change to the registered callback, whether it comes from the user
        // or from setPrivacy restoring the saved choice. It also records the change as a click for
        // analytics.
        chatBox_agreement?.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener?.invoke(buttonView, isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // With all three names empty, the whole layout is hidden and setPrivacy never runs, so the
        // checkbox keeps its layout default.
        if (!hasPrivasy()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            setPrivacy()
        }
    }

    /**
     * True when at least one of the three agreement names is non-empty. TextUtils.isEmpty counts
     * null as empty.
     */
    private fun hasPrivasy(): Boolean {
        return !TextUtils.isEmpty(LoginConfig.appPrivacyOneName) || !TextUtils.isEmpty(LoginConfig.appPrivacyTwoName) || !TextUtils.isEmpty(
            LoginConfig.appPrivacyThreeName
        )
    }

    /**
     * Appends each non-empty name to the description text as its own link span, and chooses
     * separators by which later names exist. With names A, B and C the result is description + A +
     * "，" + B + "和" + C. With only A and B it is description + A + "和" + B.
     */
    private fun setPrivacy() {
        //设置协议信息
        val ssb = SpannableStringBuilder(LoginConfig.genPrivacyDescText())
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyOneName)) {
            val ss1 = SpannableString(LoginConfig.appPrivacyOneName)
            val agreementSpan1 = AgreementSpan(LoginConfig.appPrivacyOneUrl)
            agreementSpan1.setOnClickListener { view ->
                onPrivacyClickListener?.onPrivacyClick(0, LoginConfig.appPrivacyOneName, LoginConfig.appPrivacyOneUrl)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)

            }
            ss1.setSpan(agreementSpan1, 0, ss1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(ss1)
        }
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyTwoName)) {
            // The comma is chosen only when a third name follows. So with two or more names, the
            // last one is always preceded by 和.
            if (!TextUtils.isEmpty(LoginConfig.appPrivacyThreeName)) {
                ssb.append("，")
            } else {
                ssb.append("和")
            }

            val ss2 = SpannableString(LoginConfig.appPrivacyTwoName)
            val agreementSpan2 = AgreementSpan(LoginConfig.appPrivacyTwoUrl)
            agreementSpan2.setOnClickListener { view ->
                onPrivacyClickListener?.onPrivacyClick(
                    0,
                    LoginConfig.appPrivacyTwoName,
                    LoginConfig.appPrivacyTwoUrl
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            ss2.setSpan(agreementSpan2, 0, ss2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(ss2)
        }
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyThreeName)) {

            // Added with no check of earlier names, so with only the third name set the text reads
            // description + 和 + name.
            ssb.append("和")
            val ss3 = SpannableString(LoginConfig.appPrivacyThreeName)
            val agreementSpan3 = AgreementSpan(LoginConfig.appPrivacyThreeUrl)
            agreementSpan3.setOnClickListener { view ->
                onPrivacyClickListener?.onPrivacyClick(
                    0,
                    LoginConfig.appPrivacyThreeName,
                    LoginConfig.appPrivacyThreeUrl
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            ss3.setSpan(agreementSpan3, 0, ss3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.append(ss3)
        }


        // LinkMovementMethod makes the spans respond to taps. The transparent highlight keeps a
        // tapped link from being shaded.
        agreementTv?.movementMethod = LinkMovementMethod.getInstance()
        agreementTv?.highlightColor = Color.TRANSPARENT
        agreementTv?.setText(ssb)


        // When shown, the checkbox starts from the saved choice in LoginCommonParams. When hidden,
        // isChecked reports consent as given.
        if(LoginConfig.showPrivacyCheckBox) {
            chatBox_agreement?.isChecked = LoginCommonParams.isSelectPrivacy
        } else {
            chatBox_agreement?.visibility = View.GONE
        }
    }

    private fun showToast(msg: String) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    fun destory() {
        agreementTv = null
    }


    /**
     * Wraps each non-empty name in 《》 and joins them according to how many there are. For example,
     * three names give the prompt followed by A、B和C. With no names, no toast is shown.
     */
    fun hintToCheckPrivacy() {
        val privacys = ArrayList<String>()
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyOneName)) {
            privacys.add("《${LoginConfig.appPrivacyOneName}》")
        }
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyTwoName)) {
            privacys.add("《${LoginConfig.appPrivacyTwoName}》")
        }
        if (!TextUtils.isEmpty(LoginConfig.appPrivacyThreeName)) {
            privacys.add("《${LoginConfig.appPrivacyThreeName}》")
        }
        if (privacys.size == 3) {
            showToast("请同意${privacys[0]}、${privacys[1]}和${privacys[2]}")
        } else if (privacys.size == 2) {
            showToast("请同意${privacys[0]}和${privacys[1]}")
        } else if (privacys.size == 1) {
            showToast("请同意${privacys[0]}")
        }
    }

    /**
     * Returns the checkbox state only when there are agreement names and the checkbox is shown,
     * and false if the checkbox was not found. In every other case consent is reported as given.
     */
    fun isChecked(): Boolean {
        if (hasPrivasy() && LoginConfig.showPrivacyCheckBox) {
            return chatBox_agreement?.isChecked?:false
        }
        return true
    }

    /**
     * Receives the tapped agreement's name and link from the spans built in setPrivacy.
     */
    fun interface OnPrivacyClickListener {
        fun onPrivacyClick(index: Int, name: String, privacyUrl: String?)
    }

    fun setOnPrivacyClickListener(listener: OnPrivacyClickListener) {
        onPrivacyClickListener = listener
    }

    fun setOnCheckedChangeListener(listener: ((View, Boolean) -> Unit)) {
        onCheckedChangeListener = listener
    }
}
