/*
 * Screen that binds a phone number to a third-party login: the user enters a region, a phone
 * number and a verification code, must tick the agreement box, and the bind request is then sent
 * with the thirdPartyCode and accountType passed in through routing. onCreate builds the layout in
 * a fixed order, fills the view fields, styles the agreement text and then attaches listeners.
 * Those listeners receive this activity and act on its shared public fields. The activity
 * registers as a LoginManager listener while it lives and unregisters in onDestroy.
 * Verification-code requests and bind requests go through LoginApi, with callback objects that
 * also take this activity.
 */
package com.cyvonex.app.user.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.utils.AlertDialogUtils;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.iinterface.ILoginResultListener;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.view.NewClearEditText;
import com.cyvonex.app.user.view.NewCountDownButton;
import com.cyvonex.app.user.view.NewPhoneEditText;
import com.cyvonex.app.user.view.NewRegionPhoneView;

import lib.common.base.router.RouterHelper;
import lib.common.modules.tracking.event.EventBuilder;
import lib.common.modules.tracking.tracker.EventTracker;
import lib.common.modules.user.config.AgreementUrls;
import lib.common.modules.user.listener.ErrorDismissListener;
import lib.common.modules.user.listener.PrivacySpan;
import lib.common.modules.user.listener.LoginWithPasswordClickListener;
import lib.common.modules.user.listener.BackClickListener;
import lib.common.modules.user.listener.BindClickListener;
import lib.common.modules.user.listener.PhoneFocusChangeListener;
import lib.common.modules.user.listener.PhoneEditTextStateListener;
import lib.common.modules.user.listener.CountDownClickListener;
import lib.common.modules.user.listener.CallSmsClickListener;
import lib.common.modules.user.listener.VerifyCodeFocusListener;
import lib.common.modules.user.listener.VerifyCodeTextWatcher;
import lib.common.modules.user.listener.BindResultCallback;
import lib.common.modules.user.listener.SmsCodeCallback2;
import lib.common.modules.user.listener.VoiceCodeConfirmListener;
import lib.common.modules.user.listener.VoiceCodeCancelListener;
import lib.common.modules.user.listener.VoiceCodeDismissListener;
import lib.common.modules.user.listener.ErrorConfirmListener;
import lib.common.modules.user.listener.ErrorCancelListener;
import lib.common.modules.user.listener.UserAgreementSpan2;
import lib.common.modules.user.manager.LoginManager;
import lib.common.modules.user.network.api.LoginApi;
import lib.common.modules.user.logging.LoginLogger;
import lib.common.modules.user.span.ClickableAgreementSpan;
import lib.common.modules.framework.codec.DigitsEncoder;
import lib.common.modules.framework.util.DialogUtils;
import lib.common.modules.framework.util.StatusBarUtils;
import lib.common.modules.framework.util.ToastUtils;

/**
 * 绑定手机号
 */
@Route(extras = 4, path = "/user/login/binding")
public class MobileBindActivity extends BaseActivity implements ILoginResultListener {

    /**
     * Verification-code delivery types passed as the int type to LoginApi.requestVerifyCode and
     * used by sendSmsCode to pick which request to log.
     */
    public static final int SMS_TYPE_FIRST = 1;
    public static final int VOICE_TYPE_SECOND = 2;

    /**
     * The same two delivery types as strings, matching the int values above.
     */
    public static final String SMS_TYPE_KEY = "1";
    public static final String VOICE_TYPE_KEY = "2";

    public TextView bindButton;
    public TextView callSmsButton;
    public NewPhoneEditText phoneEditText;
    public NewClearEditText verifyCodeEditText;
    public View phoneUnderline;
    public View verifyUnderline;
    public TextView loginWithPasswordButton;
    public ImageView backImage;
    public NewCountDownButton countDownButton;
    public NewRegionPhoneView regionPhoneView;
    public RelativeLayout statusBarLayout;
    public ProgressBar progressBar;
    public TextView agreementText;
    public CheckBox agreementCheckBox;

    /**
     * Filled from the Intent extra of the same name when ARouter injection runs; it is passed
     * unchanged to the bind and sign-up requests.
     */
    @Autowired(name = "thirdPartyCode")
    public String thirdPartyCode;

    /**
     * Keeps its default of 0 when the launching Intent has no accountType extra, because the
     * injector uses the current value as the fallback.
     */
    @Autowired(name = "accountType")
    public int accountType;

    /**
     * Created lazily by showLoadingDialog and then reused, so at most one loading dialog exists
     * per activity.
     */
    public Dialog loadingDialog;
    /**
     * Created on the first showAlertDialog call and shown again on later calls; onDestroy
     * dismisses it if it is still showing.
     */
    public Dialog alertDialog;



    public AccountInfo accountInfo;
    /**
     * Error code that showSmsCodeError checks for before anything else, returning without a toast.
     */
    public static final int CODE_JIYAN_CLOSE = 413333;



    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the custom exit animation replaces the default one for
        // every close path, including the back button.
        overridePendingTransition(R.anim.m_user_activity_in_without_anim,R.anim.m_user_activity_out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data null check matters because a cancelled region picker can return no Intent, and
        // getStringExtra would then throw.
        if (requestCode == NewRegionPhoneView.RESULT_CODE && data != null) {
            String code = data.getStringExtra("regionCode");
            regionPhoneView.setRegionCode(code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        // initViews must then run before initAgreementText, bindListeners and
        // applyStatusBarHeight, since they use the fields it fills.
        setContentView(R.layout.m_user_layout_mobile_bind);
        setupStatusBar();
        initViews();
        initAgreementText();
        bindListeners();
        applyStatusBarHeight(statusBarLayout, this);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registerListener call at the end of bindListeners, so LoginManager stops
        // calling back into this destroyed activity.
        LoginManager.unregisterListener(this);
        // Dismissed before super.onDestroy so that a dialog still showing is not left attached to
        // the closing window.
        dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void clearInput() {
        verifyCodeEditText.setText("");
    }

    @Override
    public void onLoginFail() {
        LoginLogger.logLoginResult(this, false, "getSmsCode");
    }

    @Override
    public void onLoginSuccess() {
        LoginLogger.logLoginResult(this, true, "getSmsCode");
        EventTracker.INSTANCE.newEvent("parent_app_login_bind_trigger").build().track(this);
        // Hands the stored accountInfo to LoginManager to finish the login once the bind has
        // succeeded.
        LoginManager.completeLogin(accountInfo, this);
    }





    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void bindListeners() {
        loginWithPasswordButton.setOnClickListener(new LoginWithPasswordClickListener(this));
        backImage.setOnClickListener(new BackClickListener(this));
        bindButton.setOnClickListener(new BindClickListener(this));
        phoneEditText.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
        phoneEditText.setEditTextStateListener(new PhoneEditTextStateListener(this));
        countDownButton.setOnClickListener(new CountDownClickListener(this));
        callSmsButton.setOnClickListener(new CallSmsClickListener(this));
        verifyCodeEditText.setOnFocusChangeListener(new VerifyCodeFocusListener(this));
        verifyCodeEditText.addTextChangedListener(new VerifyCodeTextWatcher(this));
        // Enables the bind button only when the box is ticked, the code has at least four
        // characters and the phone field is not empty. For example, a ticked box with code "123"
        // leaves it disabled, and unticking always disables it.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (verifyCodeEditText.getText().toString().length() >= 4 && !TextUtils.isEmpty(phoneEditText.getText())) {
                        bindButton.setEnabled(true);
                    } else {
                        bindButton.setEnabled(false);
                    }
                } else {
                    bindButton.setEnabled(false);
                }
                // Passes the change to the Sensors Data click tracker after the button state is
                // set.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Registered last, after every view listener is in place; onDestroy undoes this.
        LoginManager.registerListener(this);
    }

    private void initAgreementText() {
        // The span offsets below are fixed to this exact literal, so any change to the text must
        // move them. Indices 0 to 4 cover the opening words, 4 to 16 the app name and
        // user-agreement words, 16 to 17 the single joining character, and 17 to the end the
        // privacy-policy words.
        final SpannableString spannableString = new SpannableString("我已同意 EDUAPP 用户协议和隐私政策");
        spannableString.setSpan(new UserAgreementSpan2(this), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableAgreementSpan(this, AgreementUrls.USER_AGREEMENT), 4, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacySpan(this), 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableAgreementSpan(this, AgreementUrls.PRIVACY_POLICY), 17, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the clickable spans to receive taps, and a transparent
        // highlight stops the tapped link from showing a coloured background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setText(spannableString);

    }

    private void initViews() {
        agreementText = findViewById(R.id.agreement_text);
        countDownButton = findViewById(R.id.txv_getcode);
        regionPhoneView = findViewById(R.id.region_phone_view);
        // The page type is set before the inner phone field is taken out, so the region view is
        // configured for the bind screen first.
        regionPhoneView.setPageType(NewRegionPhoneView.LOGIN_MOBILE_BIND);
        // phoneEditText is not looked up by id; it is the field embedded in regionPhoneView, so
        // phone text and region code come from the same widget.
        phoneEditText = regionPhoneView.getNewPhoneEditText();
        phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        phoneUnderline = findViewById(R.id.view_phoneUnderline);
        verifyCodeEditText = findViewById(R.id.user_verification_code);
        verifyUnderline = findViewById(R.id.view_verifyUnderLine);
        callSmsButton = findViewById(R.id.btn_get_sms_verification_code_with_call);
        bindButton = findViewById(R.id.txv_bind);
        statusBarLayout = findViewById(R.id.rl_statusbar);
        progressBar = findViewById(R.id.progress_bind);
        loginWithPasswordButton = findViewById(R.id.txv_login_with_password);
        backImage = findViewById(R.id.img_login_verifycode_back);
        agreementCheckBox = findViewById(R.id.chatBox_agreement);
    }

    /**
     * 绑定手机号码
     */
    private void bindAccount() {
        // Shows both the inline progress bar and the touch-blocking loading dialog before the
        // request. The phone number is trimmed but the code is sent as typed, together with
        // accountType, thirdPartyCode and the selected region; the result goes to
        // BindResultCallback.
        progressBar.setVisibility(View.VISIBLE);
        showLoadingDialog();
        LoginApi.bindMobile(phoneEditText.getPhoneNumber().trim(), verifyCodeEditText.getText().toString(), accountType, thirdPartyCode, regionPhoneView.getRegionCode(), new BindResultCallback(this));
    }





    /**
     * 设置沉浸模式
     */
    private void setupStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setDarkIcons(this, true);
        StatusBarUtils.setImmersive(this, true);
    }

    /**
     * 显示登录Loading
     */
    private void showLoadingDialog() {
        // The dialog is built only once, as not cancelable so back cannot close it, and with
        // FLAG_ALT_FOCUSABLE_IM so it does not take over the soft keyboard.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.m_user_TransparentDialogForlBockTouch);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // Reapplies the status bar settings after the dialog appears, so the immersive style
            // stays in effect while it is showing.
            setupStatusBar();
        }
    }

    private void showAlertDialog() {
        if (alertDialog == null) {
            // The first call keeps the dialog returned by AlertDialogUtils.show; later calls show
            // that same instance again instead of building a new one.
            alertDialog = AlertDialogUtils.show(this);
        } else {
            alertDialog.show();
        }
    }

    private void showErrorDialog(String errorInfo) {
        final ErrorConfirmListener confirmListener = new ErrorConfirmListener(this);
        final ErrorCancelListener cancelListener = new ErrorCancelListener(this);
        final ErrorDismissListener dismissListener = new ErrorDismissListener(this);
        // Shows a two-button confirm dialog with the error text, using the framework's detect
        // label and the cancel label. Confirm, cancel and dismiss are each handled by a listener
        // that receives this activity.
        DialogUtils.showConfirmDialog(this, errorInfo,
                getResources().getString(R.string.lib_framework_detect),
                confirmListener, getResources()
                        .getString(R.string.m_user_text_cancel), cancelListener, dismissListener);
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResult(int code, String error) {
        // An empty or null error is replaced by the default failure text before either branch uses
        // it.
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.m_user_login_failure_defualt);
        }
        if (code == 110111) { //账号不存在 跳转注册流程
            // Passes on everything already entered, including the trimmed phone, code,
            // accountType, thirdPartyCode and region, so the sign-up flow can continue without
            // asking again. In both branches the failure is still logged through onLoginFail.
            RouterHelper.getInstance().build("/user/signup/studentage")
                    .withString("mPhoneNumber", phoneEditText.getPhoneNumber().trim())
                    .withString("verifyCode", verifyCodeEditText.getText().toString())
                    .withInt("accountType", accountType)
                    .withString("thirdPartyCode", thirdPartyCode)
                    .withString("regionCode", regionPhoneView.getRegionCode())
                    .navigation();
            onLoginFail();
        } else {
            ToastUtils.show(this, error);
            onLoginFail();
        }
    }

    /**
     * 语音验证码界面
     */
    private void showVoiceCodeConfirm() {
        // Checks the trimmed number, so a field of only spaces counts as empty and gets a toast
        // instead of the voice-call dialog.
        String number = phoneEditText.getPhoneNumber().trim();
        if (TextUtils.isEmpty(number)) { //号码为空
            ToastUtils.show(this, getString(R.string.m_user_text_toast_empty_phone));
            return;
        }
        DialogUtils.showConfirmDialog(this, "您将收到EDUAPP拨打的语音验证码，请注意收听",
                "确认接听", new VoiceCodeConfirmListener(this),
                "取消",
                new VoiceCodeCancelListener(this), new VoiceCodeDismissListener(this));
    }

    /**
     * 神策：点击“获取验证码” 事件
     */
    private void trackVerificationClick(String phoneNumber, String type) {
        EventBuilder.TrackEventBuilder event = new EventBuilder.TrackEventBuilder("parent_app_signup_verificationCode_button_click");
        // Only the encoded last four digits of the number are recorded in the event, never the
        // full number.
        event.put("spn", encodeLastFourDigits(phoneNumber));
        event.put("type", type);
        EventBuilder.send(this, event);
    }

    /**
     * 取手机号后四位
     */
    private String encodeLastFourDigits(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Math.max keeps short input from going negative. "5551234" becomes "1234", while "12"
        // gives index 0 and stays "12".
        String temp = number.substring(Math.max(number.length() - 4, 0));
        return DigitsEncoder.encode(temp);
    }




    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void applyStatusBarHeight(View topView, Activity activity) {
        // Returns without doing anything if either argument is null.
        if (topView == null || activity == null) {
            return;
        }

        ViewGroup.LayoutParams params = topView.getLayoutParams();

        int statusBarHeight = StatusBarUtils.getStatusBarHeight();

        // Gives the placeholder view at the top the exact status bar height, so the content under
        // it starts below the bar in immersive mode. The view is then painted with the window's
        // current status bar colour.
        params.height = statusBarHeight;
        topView.setLayoutParams(params);
        topView.setBackgroundColor(activity.getWindow().getStatusBarColor());
    }


    private void showSmsCodeError(int code, String error) {
        if (code == CODE_JIYAN_CLOSE){//用户关闭极验验证框
            return;
        }
        // Any other failure shows the server's message, or the default code-error text when that
        // message is empty.
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.m_user_text_toast_get_sms_code_error);
        }
        ToastUtils.show(this, error);
    }

    private void sendSmsCode(String phoneNumber, int type) {
        // Only types 1 and 2 are logged; any other value skips logging but still shows the alert
        // dialog and sends the request. The type and number also go to SmsCodeCallback2 so it can
        // act on the result.
        if (type == VOICE_TYPE_SECOND) {
            LoginLogger.logVoiceCodeRequest(this);
        } else if (type == SMS_TYPE_FIRST) {
            LoginLogger.logSmsCodeRequest(this);
        }
        showAlertDialog();
        LoginApi.requestVerifyCode(phoneNumber, type, regionPhoneView.getRegionCode(), new SmsCodeCallback2(this, type, phoneNumber));
    }

}
