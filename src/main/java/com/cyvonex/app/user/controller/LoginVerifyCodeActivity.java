/*
 * Runs a login screen where the user enters a phone number with a region, requests an SMS or voice
 * code, accepts the agreement and submits the code. onCreate looks up the views in initViews,
 * builds the agreement text, then attaches listener objects in bindListeners; each listener
 * receives this activity, and the static accessors below expose its private fields and methods to
 * such outside code. Code requests go to LoginApi with a SmsCodeCallback under a loading dialog,
 * and logins go to LoginApi with a LoginCallback under a progress bar and a touch-blocking dialog.
 * showSmsError, handleLoginError and showPhoneDetectDialog turn error codes and messages into
 * toasts, navigation or dialogs, and onLoginSuccess passes the stored AccountInfo to LoginManager.
 */
package com.cyvonex.app.user.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.utils.AlertDialogUtils;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.iinterface.ILoginResultListener;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.view.NewClearEditText;
import com.cyvonex.app.user.view.NewCountDownButton;
import com.cyvonex.app.user.view.NewPhoneEditText;
import com.cyvonex.app.user.view.NewRegionPhoneView;

import lib.common.router.core.RouterHelper;
import lib.common.module.analytics.event.EventBuilder;
import lib.common.module.analytics.tracker.EventTracker;
import lib.common.module.user.config.AgreementUrls;
import lib.common.module.user.listener.ClearEditFocusListener;
import lib.common.module.user.listener.ClearEditStateListener;
import lib.common.module.user.listener.LoginCallback;
import lib.common.module.user.listener.SmsCodeCallback;
import lib.common.module.user.listener.VoiceDialogConfirmListener;
import lib.common.module.user.listener.VoiceDialogCancelListener;
import lib.common.module.user.listener.VoiceDialogDismissListener;
import lib.common.module.user.listener.PhoneDetectConfirmListener;
import lib.common.module.user.listener.PhoneDetectCancelListener;
import lib.common.module.user.listener.UserAgreementSpan;
import lib.common.module.user.listener.PhoneDetectDismissListener;
import lib.common.module.user.listener.PrivacyPolicySpan;
import lib.common.module.user.listener.SendCodeClickListener2;
import lib.common.module.user.listener.LoginWithPasswordClickListener2;
import lib.common.module.user.listener.CallCodeClickListener;
import lib.common.module.user.listener.BackClickListener3;
import lib.common.module.user.listener.LoginClickListener;
import lib.common.module.user.listener.PhoneFocusChangeListener3;
import lib.common.module.user.listener.PhoneStateListener2;
import lib.common.module.user.manager.LoginManager;
import lib.common.module.user.network.api.LoginApi;
import lib.common.module.user.log.LoginLogger;
import lib.common.module.user.util.ClickableAgreementSpan;
import lib.common.module.user.util.LoginTrackUtils;
import lib.common.module.framework.encode.DigitsEncoder;
import lib.common.module.framework.ui.DialogUtils;
import lib.common.module.framework.ui.StatusBarUtils;
import lib.common.module.framework.ui.ToastUtils;

@Route(path = "/user/login/verifycode", extras = 4)
public class LoginVerifyCodeActivity extends BaseActivity implements ILoginResultListener {

    /**
     * Error code for which showSmsError returns without showing any toast.
     */
    public static final int CODE_JIYAN_CLOSE = 413333;

    /**
     * Filled from the "phoneNumber" intent extra by the Autowired injection, and used by initViews
     * to prefill the phone field when non-empty.
     */
    @Autowired(name = "phoneNumber")
    public String phoneNumber;

    @Autowired(name = "regionCode")
    public String regionCode;
    /**
     * View references are assigned in initViews and stay null until onCreate has run, so the
     * accessors below return null before that.
     */
    public NewCountDownButton countDownButton;
    public TextView smsCallText;
    public TextView loginText;
    public TextView agreementText;
    public View phoneUnderline;
    public NewPhoneEditText phoneEditText;
    public NewClearEditText verifyCodeEditText;
    public View verifyUnderline;
    public CheckBox agreementCheckBox;
    public RelativeLayout statusBar;
    public ProgressBar progressBar;
    public TextView loginWithPasswordText;
    public ImageView backImage;
    /**
     * Stored through setAccountInfo and handed to LoginManager.handleLoginSuccess in
     * onLoginSuccess; it is null until something calls setAccountInfo.
     */
    public AccountInfo accountInfo;
    public NewRegionPhoneView regionPhoneView;
    /**
     * Created lazily on the first login submit, non-cancelable, and reused for later submits.
     */
    public Dialog blockTouchDialog;

    /**
     * Loading dialog shown while a verification code is requested; created on first use, then
     * reused.
     */
    public Dialog alertDialog;


    /**
     * Request types passed to requestVerifyCode; they choose which request is logged and are
     * forwarded unchanged to LoginApi and SmsCodeCallback.
     */
    public static final int TYPE_SMS = 1;
    public static final int TYPE_VOICE = 2;
    /**
     * 是否为短信验证码
     */
    public boolean isSmsCode = false;

    // 供外部监听类访问的方法
    public static CheckBox getAgreementCheckBox(LoginVerifyCodeActivity activity) {
        return activity.agreementCheckBox;
    }

    public static NewPhoneEditText getPhoneEditText(LoginVerifyCodeActivity activity) {
        return activity.phoneEditText;
    }

    public static NewClearEditText getVerifyCodeEditText(LoginVerifyCodeActivity activity) {
        return activity.verifyCodeEditText;
    }

    public static View getVerifyUnderline(LoginVerifyCodeActivity activity) {
        return activity.verifyUnderline;
    }

    public static TextView getLoginText(LoginVerifyCodeActivity activity) {
        return activity.loginText;
    }

    public static void callDismissBlockTouchDialog(LoginVerifyCodeActivity activity) {
        activity.dismissBlockTouchDialog();
    }

    public static ProgressBar getProgressBar(LoginVerifyCodeActivity activity) {
        return activity.progressBar;
    }

    public static void callDismissAlertDialog(LoginVerifyCodeActivity activity) {
        activity.dismissAlertDialog();
    }

    public static TextView getSmsCallText(LoginVerifyCodeActivity activity) {
        return activity.smsCallText;
    }

    public static NewRegionPhoneView getRegionPhoneView(LoginVerifyCodeActivity activity) {
        return activity.regionPhoneView;
    }

    public static boolean isSmsCode(LoginVerifyCodeActivity activity) {
        return activity.isSmsCode;
    }

    public static void callShowVoiceCodeDialog(LoginVerifyCodeActivity activity) {
        activity.showVoiceCodeDialog();
    }

    public static void callHideKeyboard(LoginVerifyCodeActivity activity) {
        activity.hideKeyboard();
    }

    public static void callSubmitLogin(LoginVerifyCodeActivity activity) {
        activity.submitLogin();
    }

    public static View getPhoneUnderline(LoginVerifyCodeActivity activity) {
        return activity.phoneUnderline;
    }

    public static NewCountDownButton getCountDownButton(LoginVerifyCodeActivity activity) {
        return activity.countDownButton;
    }

    public static void callShowPhoneDetectDialog(LoginVerifyCodeActivity activity, String errorMsg) {
        activity.showPhoneDetectDialog(errorMsg);
    }

    public static void callShowSmsError(LoginVerifyCodeActivity activity, int errorCode, String errorMsg) {
        activity.showSmsError(errorCode, errorMsg);
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static AccountInfo setAccountInfo(LoginVerifyCodeActivity activity, AccountInfo accountInfo) {
        activity.accountInfo = accountInfo;
        return accountInfo;
    }

    public static void callHandleLoginError(LoginVerifyCodeActivity activity, int errorCode, String errorMsg) {
        activity.handleLoginError(errorCode, errorMsg);
    }

    public static void callRequestVerifyCode(LoginVerifyCodeActivity activity, String phoneNumber, int type) {
        activity.requestVerifyCode(phoneNumber, type);
    }

    /**
     * Returns the flag it stored; the flag decides whether trackLoginError labels a failure "sms"
     * or "voice".
     */
    public static boolean setSmsCode(LoginVerifyCodeActivity activity, boolean isSmsCode) {
        activity.isSmsCode = isSmsCode;
        return isSmsCode;
    }

    @Override
    public void finish() {
        // The transition override comes after super.finish() so the exit animation replaces the
        // default one for this close.
        super.finish();
        overridePendingTransition(R.anim.m_user_activity_in_without_anim, R.anim.m_user_activity_out_to_right);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data is applied; regionCode is set on the view and field even when
        // the extra is missing, while the phone field changes only for a non-empty number, with
        // the cursor moved to its end.
        if (requestCode == NewRegionPhoneView.RESULT_CODE && data != null) {
            String regionCode = data.getStringExtra("regionCode");
            phoneNumber = data.getStringExtra("phoneNumber");
            regionPhoneView.setRegionCode(regionCode);
            this.regionCode = regionCode;

            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneEditText.setText(phoneNumber);
                phoneEditText.setSelection(phoneNumber.length());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must assign agreementText before setupAgreementText styles it,
        // and bindListeners attaches to the views that initViews found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_activity_login_verifycode);
        initStatusBar();
        initViews();
        setupAgreementText();
        bindListeners();

        // Runs last, once statusBar has been looked up and initStatusBar has set the window's
        // status bar colour that this copies.
        applyStatusBarHeight(statusBar, this);
    }

    @Override
    public void onDestroy() {
        // Undoes the LoginManager.register call from bindListeners and closes both dialogs so
        // neither outlives this activity's window.
        LoginManager.unregister(this);
        dismissBlockTouchDialog();
        dismissAlertDialog();
        super.onDestroy();
    }

    @Override
    public void onLoginFail() {
        // Both outcomes are logged under the "getSmsCode" label.
        LoginLogger.logLoginResult(this, /*success*/false, "getSmsCode");
    }

    @Override
    public void onLoginSuccess() {
        LoginLogger.logLoginResult(this, /*success*/true, "getSmsCode");
        EventTracker.Companion.event("parent_app_login_verifycode_trigger").build().track(this);
        // Uses whatever accountInfo was last stored; if setAccountInfo was never called this
        // passes null.
        LoginManager.handleLoginSuccess(accountInfo, this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // This local shadows the phoneNumber field, so a new intent changes the edit text but not
        // the field; a non-null empty value clears the field, while regionCode is overwritten even
        // with null but applied to the view only when non-empty.
        String phoneNumber = intent.getStringExtra("phoneNumber");
        regionCode = intent.getStringExtra("regionCode");
        if (phoneNumber != null) {
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneNumber.length());
        }
        if (!TextUtils.isEmpty(regionCode)) {
            regionPhoneView.setRegionCode(regionCode);
        }
    }

    @Override
    public void clearInput() {
        verifyCodeEditText.setText("");
    }

    private void setupAgreementText() {
        // The span offsets below are fixed positions in this literal, so changing its wording
        // requires changing every offset to match.
        SpannableString agreementText = new SpannableString("我已同意 TUTORX 用户协议和隐私政策");

        UserAgreementSpan userAgreementSpan = new UserAgreementSpan(this);
        // Four spans tile the string with no gaps: 0–4, 4–16, 16–17 and 17 to the end; two are
        // ClickableAgreementSpan instances that carry the agreement and privacy URLs.
        agreementText.setSpan(userAgreementSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableAgreementSpan termsSpan = new ClickableAgreementSpan(this, AgreementUrls.USER_AGREEMENT);
        agreementText.setSpan(termsSpan, 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        PrivacyPolicySpan privacyAgreementSpan = new PrivacyPolicySpan(this);
        agreementText.setSpan(privacyAgreementSpan, 16, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableAgreementSpan privacyPolicySpan = new ClickableAgreementSpan(this, AgreementUrls.PRIVACY_POLICY);
        agreementText.setSpan(privacyPolicySpan, 17, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // stops the tapped range being tinted.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementText.setHighlightColor(Color.TRANSPARENT);
        this.agreementText.setText(agreementText);
    }

    private void initViews() {
        agreementText = findViewById(R.id.agreement_text);
        countDownButton = findViewById(R.id.txv_getcode);
        regionPhoneView = findViewById(R.id.region_phone_view);
        // The phone edit text belongs to the region phone view, so it is taken from that view
        // rather than found by id.
        regionPhoneView.setPageType(NewRegionPhoneView.LOGIN_VERIFY_CODE);
        phoneEditText = regionPhoneView.getNewPhoneEditText();
        phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        phoneUnderline = findViewById(R.id.view_phoneUnderline);

        verifyCodeEditText = findViewById(R.id.user_verification_code);
        verifyUnderline = findViewById(R.id.view_verifyUnderLine);
        smsCallText = findViewById(R.id.btn_get_sms_verification_code_with_call);
        loginText = findViewById(R.id.txv_login);
        statusBar = findViewById(R.id.rl_statusbar);
        progressBar = findViewById(R.id.progress_login);
        loginWithPasswordText = findViewById(R.id.txv_login_with_password);
        backImage = findViewById(R.id.img_login_verifycode_back);
        agreementCheckBox = findViewById(R.id.chatBox_agreement);
        // Prefills from the routed fields; the cursor is put after the last character so typing
        // continues the number.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneNumber.length());
        }
        if (!TextUtils.isEmpty(regionCode)) {
            regionPhoneView.setRegionCode(regionCode);
        }
    }

    private void bindListeners() {
        countDownButton.setOnClickListener(new SendCodeClickListener2(this));

        loginWithPasswordText.setOnClickListener(new LoginWithPasswordClickListener2(this));
        smsCallText.setOnClickListener(new CallCodeClickListener(this));
        backImage.setOnClickListener(new BackClickListener3(this));
        loginText.setOnClickListener(new LoginClickListener(this));

        phoneEditText.setOnFocusChangeListener(new PhoneFocusChangeListener3(this));
        phoneEditText.setEditTextStateListener(new PhoneStateListener2(this));
        verifyCodeEditText.setOnFocusChangeListener(new ClearEditFocusListener(this));
        verifyCodeEditText.setEditTextStateListener(new ClearEditStateListener(this));
        // Login is enabled only while the box is checked, the code has at least 4 characters and
        // the phone field is non-empty; for example, checking the box with code "123" keeps the
        // button disabled. Unchecking always disables it.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    if (verifyCodeEditText.getText().toString().length() >= 4 && !TextUtils.isEmpty(phoneEditText.getText())) {
                        loginText.setEnabled(true);
                    } else {
                        loginText.setEnabled(false);
                    }
                } else {
                    loginText.setEnabled(false);
                }
            }
        });

        // Registered after the views and listeners exist, and unregistered in onDestroy.
        LoginManager.register(this);
    }


    private void requestVerifyCode(final String phoneNumber, final int type) {
        // An empty number shows a toast and returns before logging, the loading dialog or any
        // request.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, getString(R.string.m_user_text_toast_empty_phone));
            return;
        }

        // Type 1 logs an SMS request and type 2 a voice request; any other value logs nothing but
        // is still sent.
        if (type == TYPE_VOICE) {
            LoginLogger.logVoiceCodeRequest(this);
        } else if (type == TYPE_SMS) {
            LoginLogger.logSmsCodeRequest(this);
        }

        showAlertDialog();
        // The region comes from regionPhoneView rather than the regionCode field, so a region
        // picked in the view since launch is used.
        LoginApi.requestVerifyCode(phoneNumber, type, regionPhoneView.getRegionCode(), new SmsCodeCallback(this, type, phoneNumber));
    }

    public void trackLoginError(Throwable t) {
        // A null throwable is tracked with an empty message; since isSmsCode starts false,
        // failures are labelled "voice" until setSmsCode sets it.
        String failedMsg = (t != null) ? t.getLocalizedMessage() : "";
        LoginTrackUtils.trackLoginResult((isSmsCode ? "sms" : "voice"), false, failedMsg);
    }

    private void trackSignupClick(final String phoneNumber, final String type) {
        EventBuilder.TrackEventBuilder eventBuilder = new EventBuilder.TrackEventBuilder("parent_app_signup_verificationCode_button_click");
        eventBuilder.put("spn", maskPhoneNumber(phoneNumber));
        eventBuilder.put("type", type);

        EventBuilder.track(this, eventBuilder);
    }

    private String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        int len = phoneNumber.length();
        return DigitsEncoder.encode(phoneNumber.substring(Math.max(len - 4, 0)));
    }

    private void submitLogin() {
        // Only the phone is checked here; code length and the agreement box are enforced by the
        // login button's enabled state.
        if (TextUtils.isEmpty(phoneEditText.getPhoneNumber().trim())) {
            ToastUtils.showToast(this, getString(R.string.m_user_text_toast_empty_phone));
            return;
        }
        // The progress bar and the non-cancelable dialog stay up until dismissBlockTouchDialog is
        // called, and the dialog takes touches so the form can't be resubmitted meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        showBlockTouchDialog();

        LoginApi.login(phoneEditText.getPhoneNumber().trim(), verifyCodeEditText.getText().toString(), 0, "", regionPhoneView.getRegionCode(), new LoginCallback(this));
    }

    private void initStatusBar() {
        // Sets colour 0, dark status bar text and full-screen mode; applyStatusBarHeight later
        // copies this colour onto the placeholder view.
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setStatusBarTextDark(LoginVerifyCodeActivity.this, true);
        StatusBarUtils.setFullScreen(LoginVerifyCodeActivity.this, true);
    }

    private void showBlockTouchDialog() {
        if (blockTouchDialog == null) {
            blockTouchDialog = new Dialog(this, R.style.m_user_TransparentDialogForlBockTouch);
            blockTouchDialog.setCancelable(false);
            // FLAG_ALT_FOCUSABLE_IM keeps this focusable dialog window from interacting with the
            // input method, so it can sit over the keyboard.
            blockTouchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Showing is skipped if already visible; after showing, the status bar settings are
        // applied again.
        if (blockTouchDialog != null && !blockTouchDialog.isShowing()) {
            blockTouchDialog.show();
            initStatusBar();
        }
    }

    private void dismissBlockTouchDialog() {
        // Safe to call when the dialog was never created or is already hidden, which onDestroy
        // relies on.
        if (blockTouchDialog != null && blockTouchDialog.isShowing()) {
            blockTouchDialog.dismiss();
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(loginText, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses loginText's window token, which is this activity's window, to close the
            // keyboard.
            imm.hideSoftInputFromWindow(loginText.getWindowToken(), 0);
        }
    }

    private void showAlertDialog() {
        if (null == alertDialog) {
            // On the first call the dialog comes from AlertDialogUtils and is kept; later calls
            // show the same instance again.
            alertDialog = AlertDialogUtils.showLoadingDialog(this);
        } else {
            alertDialog.show();
        }
    }

    private void dismissAlertDialog() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * 显示错误信息弹框，可选择检测或取消
     */
    private void showPhoneDetectDialog(final String errerMsg) {

        // Each listener receives this activity; the confirm button is labelled with the framework
        // "detect" string and the cancel button with the module's cancel string.
        PhoneDetectConfirmListener confirmListener = new PhoneDetectConfirmListener(this);

        PhoneDetectCancelListener cancelListener = new PhoneDetectCancelListener(this);

        PhoneDetectDismissListener dismissListener = new PhoneDetectDismissListener(this);

        DialogUtils.showConfirmDialog(
                this,
                errerMsg,
                getResources().getString(R.string.lib_framework_detect),
                confirmListener,
                getResources().getString(R.string.m_user_text_cancel),
                cancelListener,
                dismissListener);
    }

    private void handleLoginError(final int errorCode, final String errorMsg) {
        String msg = errorMsg;
        // An empty or null message falls back to the default failure string; only the default
        // branch shows it.
        if (TextUtils.isEmpty(errorMsg)) {
            msg = getString(R.string.m_user_login_failure_defualt);
        }

        switch (errorCode) {
            // Code 110111 opens the student-age signup route with the trimmed phone, the entered
            // code and the view's region instead of showing a toast.
            case 110111:
                RouterHelper.getInstance().build("/user/signup/studentage")
                        .withString("mPhoneNumber", phoneEditText.getPhoneNumber().trim())
                        .withString("verifyCode", verifyCodeEditText.getText().toString())
                        .withString("regionCode", regionPhoneView.getRegionCode())
                        .navigation(this);
                // Both branches finish by logging a failed login.
                onLoginFail();
                break;
            default:
                ToastUtils.showToast(this, msg);
                onLoginFail();
                break;
        }
    }

    private void showVoiceCodeDialog() {
        // An empty trimmed phone number stops here with a toast, so the confirmation dialog never
        // opens without a number.
        if (TextUtils.isEmpty(phoneEditText.getPhoneNumber().trim())) {
            ToastUtils.showToast(this, getString(R.string.m_user_text_toast_empty_phone));
            return;
        }

        String failedMsg = "您将收到TUTORX拨打的语音验证码，请注意收听";
        String confirm = "确认接听";
        String cancel = "取消";
        VoiceDialogConfirmListener confirmListener = new VoiceDialogConfirmListener(this);
        VoiceDialogCancelListener cancelListener = new VoiceDialogCancelListener(this);
        VoiceDialogDismissListener dismissListener = new VoiceDialogDismissListener(this);

        DialogUtils.showConfirmDialog(
                this,
                failedMsg,
                confirm,
                confirmListener,
                cancel,
                cancelListener,
                dismissListener);
    }

    private void showSmsError(final int errorCode, final String errorMsg) {
        String message = errorMsg;
        // 极验关闭时不提示
        if (errorCode == CODE_JIYAN_CLOSE) {
            return;
        }
        // A null or empty message is replaced by the generic code-request error string.
        if (TextUtils.isEmpty(errorMsg)) {
            message = getString(R.string.m_user_text_toast_get_sms_code_error);
        }

        ToastUtils.showToast(this, message);
    }


    private void applyStatusBarHeight(View statusBar, Activity activity) {
        // Gives the placeholder view the status bar's height and the window's status bar colour so
        // content below starts under the status bar area.
        if (statusBar != null && activity != null) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight();
            statusBar.setLayoutParams(layoutParams);
            statusBar.setBackgroundColor(activity.getWindow().getStatusBarColor());
        }
    }
}
