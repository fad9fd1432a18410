/*
 * Provides a screen for logging in with a phone number and a one-time code sent by SMS or by voice
 * call, hosted inside LoginActivity. onCreateView inflates the layout and initViews wires every
 * view to small listener classes that take this fragment. Those listeners, together with LoginApi
 * callbacks, drive the rest: sending a code, validating input, logging in, and handling errors.
 * Login state is shared through mutable fields such as the dialogs, mPhoneNumber and the view
 * references. Almost every step first checks isFragmentActive so nothing touches a detached or
 * finishing activity.
 */
package com.cyvonex.app.user.controller;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.framework.utils.AlertDialogUtils;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.iinterface.ILoginResultListener;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.utils.KeyboardManager;
import com.cyvonex.app.user.view.CountDownButton;
import com.cyvonex.app.user.view.LoginButton;
import com.cyvonex.app.user.view.PhoneEditText;

import base.core.router.navigation.RouterHelper;
import base.core.modules.analytics.AnalyticsTracker;
import base.core.modules.account.session.manager.impl.LoginManager;
import base.core.modules.account.session.params.LoginParams;
import base.core.modules.user.listener.SendCodeClickListener;
import base.core.modules.user.listener.VoiceCodeClickListener;
import base.core.modules.user.listener.VoiceConfirmListener;
import base.core.modules.user.listener.VoiceCancelListener;
import base.core.modules.user.listener.VoiceDismissListener;
import base.core.modules.user.listener.LoginCallback2;
import base.core.modules.user.listener.SendCodeCallback;
import base.core.modules.user.listener.CaptchaConfirmListener;
import base.core.modules.user.listener.CaptchaCancelListener;
import base.core.modules.user.listener.CaptchaDismissListener;
import base.core.modules.user.listener.ViewClickListener;
import base.core.modules.user.listener.SignupClickListener;
import base.core.modules.user.listener.SignupCancelListener;
import base.core.modules.user.listener.SignupDismissListener;
import base.core.modules.user.listener.KeyboardHideListener2;
import base.core.modules.user.listener.PasswordLoginClickListener;
import base.core.modules.user.listener.PhoneEditStateListener2;
import base.core.modules.user.listener.CodeTextWatcher;
import base.core.modules.user.listener.PhoneFocusListener;
import base.core.modules.user.listener.CodeFocusListener;
import base.core.modules.user.listener.CountDownStateListener;
import base.core.modules.user.listener.LoginAnimateListener;
import base.core.modules.user.listener.LoginClickListener2;
import base.core.modules.user.storage.AccountInfoSaver;
import base.core.modules.user.student.StudentInfoManager;
import base.core.modules.user.api.login.LoginApi;
import base.core.modules.user.logging.LoginLogger;
import base.core.modules.common.utils.DialogUtils;
import base.core.modules.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ILoginResultListener so the login flow can report back through onLoginSuccess,
 * onLoginFail and clearInput; the host activity must be a LoginActivity, because several methods
 * cast getActivity() to it.
 */
@Deprecated
public class LoginWithSmsCodeFragment extends Fragment implements ILoginResultListener {

    /**
     * Created lazily on the first send-code request and then reused; it is dismissed in onDestroy
     * and by dismissLoadingDialog.
     */
    public Dialog mLoadingDialog;
    /**
     * Non-cancelable dialog created once by showBlockingDialog; onFailure, onHiddenChanged(true)
     * and onDestroy dismiss it.
     */
    public Dialog mBlockingDialog;
    public PhoneEditText mPhoneEt;
    public EditText mVerifiCodeEt;
    public CountDownButton mCountDownButton;
    public LoginButton mLoginBtn;
    public TextView mTvVoice;
    public ScrollView mScrollView;
    public View mPhoneLine;
    public View mSmsLine;
    public TextView mTvPasswordLogin;
    /**
     * Overwritten with the trimmed phone number each time validateInput or doLogin runs, so it
     * holds the number of the latest login attempt.
     */
    public String mPhoneNumber;
    public AccountInfo mAccountInfo;

    /**
     * The listeners are built once in field initializers and hold a reference to this fragment, so
     * the same instances serve the whole lifetime of the view.
     */
    public View.OnClickListener mLoginClickListener = new LoginClickListener2(this);
    public View.OnClickListener mSmsCodeClickListener = new SendCodeClickListener(this);
    public View.OnClickListener mGetVoiceClickListener = new VoiceCodeClickListener(this);

    public KeyboardManager.OnKeyboardHideChangedListener keyboardListener = new KeyboardHideListener2(this);
    /**
     * Passed as the type to sendSmsCode, LoginApi.sendVerificationCode and SendCodeCallback to
     * pick the code channel and the log event.
     */
    public static final int TYPE_SMS = 1;
    public static final int TYPE_VOICE = 2;
    /**
     * Send-code error code for which handleSendCodeError returns without showing any toast.
     */
    public static final int CODE_JIYAN_CLOSE = 413333;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept as mScrollView, so scrollToTop and scrollToBottom act on the
        // same view that is returned.
        mScrollView = (ScrollView) inflater.inflate(R.layout.m_user_layout_fragment_login_without_password, null);
        initViews(mScrollView);
        // The KeyboardManager is bound to the activity and reports keyboard hide changes to
        // keyboardListener.
        KeyboardManager keyboardManager = new KeyboardManager(getActivity());
        keyboardManager.setOnKeyboardHideChangedListener(keyboardListener);
        return mScrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses both dialogs directly rather than through dismissLoadingDialog, which is gated
        // by isFragmentActive and would skip the work while the activity is finishing.
        dismissBlockingDialog();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Clears the activity's input first, then, when the fragment becomes visible, refills the
        // phone field from the activity and focuses it; when it is hidden, only the blocking
        // dialog is closed.
        clearActivityInput();
        restorePhoneNumber(hidden);
        if (!hidden) {
            mPhoneEt.requestFocus();
        } else {
            dismissBlockingDialog();
        }
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Runs once per onCreateView; it binds the views, styles the hints and texts, attaches every
     * listener, and starts with both the code button and the login button disabled.
     */
    private void initViews(View contianer) {
        contianer.setOnClickListener(new ViewClickListener(this));

        mPhoneEt = (PhoneEditText) contianer.findViewById(R.id.user_phone);
        mVerifiCodeEt = (EditText) contianer.findViewById(R.id.user_verificaion_code);
        mCountDownButton = (CountDownButton) contianer.findViewById(R.id.btn_verification);
        mLoginBtn = (LoginButton) contianer.findViewById(R.id.login);
        mTvVoice = (TextView) contianer.findViewById(R.id.btn_get_sms_verification_code_with_call);
        mPhoneLine = contianer.findViewById(R.id.underline_phone);
        mSmsLine = contianer.findViewById(R.id.underline_sms_code);
        mTvPasswordLogin = (TextView) contianer.findViewById(R.id.btn_login_with_password);
        SpannableString mobileSpannableStringHint = new SpannableString(mPhoneEt.getHint());
        // Sets the hint to 19 density-independent pixels by passing true as the second argument;
        // the span covers the whole hint from 0 to its length.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(19, true);
        mobileSpannableStringHint.setSpan(absoluteSizeSpan, 0, mobileSpannableStringHint.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPhoneEt.setHint(mobileSpannableStringHint);
        mTvPasswordLogin.setTextColor(Color.parseColor("#cacaca"));
        SpannableString voiceCodeString = new SpannableString(getResources().getString(R.string
                .m_user_text_get_sms_verifiction_code_with_phone));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor
                ("#ffff6422"));
        // Colors the voice-code text from character index 8 to the end; for a 12-character string,
        // characters 8 to 11 get the color and the first eight keep the default.
        voiceCodeString.setSpan(foregroundColorSpan, 8, voiceCodeString.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvVoice.setText(voiceCodeString);

        // 跳转到密码登录
        mTvPasswordLogin.setOnClickListener(new PasswordLoginClickListener(this));

        mPhoneEt.setEditTextStateListener(new PhoneEditStateListener2(this));
        // 设置验证码输入框监听
        mVerifiCodeEt.addTextChangedListener(new CodeTextWatcher(this));
        // 手机号获得焦点
        mPhoneEt.setOnFocusChangeListener(new PhoneFocusListener(this));
        // 验证码获得焦点
        mVerifiCodeEt.setOnFocusChangeListener(new CodeFocusListener(this));
        // 获取短信验证码按钮
        mCountDownButton.setEnabled(false);
        mCountDownButton.setOnClickListener(mSmsCodeClickListener);
        // The countdown length is 60 * 1000, that is 60000, in the units CountDownButton uses.
        mCountDownButton.setCountDownTime(60 * 1000);
        mCountDownButton.setOnCountDownStateChangeListener(new CountDownStateListener(this));
        // 登录按钮
        mLoginBtn.setOnClickListener(mLoginClickListener);
        // 获取语音验证码
        mTvVoice.setOnClickListener(mGetVoiceClickListener);
        // получаем телефон из аргументов
        Bundle args = getArguments();
        // A "phoneNumber" argument, if present, pre-fills the phone field; a missing bundle or key
        // leaves the field unchanged.
        if(args != null) {
            String phoneNum = args.getString("phoneNumber");
            if(phoneNum != null) {
                mPhoneEt.setText(phoneNum);
            }
        }
        mLoginBtn.setOnAnimateChangedListener(new LoginAnimateListener(this));
        // Stays disabled until updateLoginButtonState sees both a phone number and a code.
        mLoginBtn.setEnabled(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * A null phone number becomes an empty string, so the router always receives a non-null
     * "phone" value.
     */
    private void navigateToSignup(String phoneNumber) {
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        if (!isFragmentActive()) {
            return;
        }
        JSONObject extroParams = new JSONObject();
        // put with a non-null string key and a string value does not throw here, so the catch
        // block is never reached in practice.
        try {
            extroParams.put("click_id", "parent_app_signup_click");
        } catch (JSONException e) {
        }
        AnalyticsTracker.track(getActivity(), "app_click", extroParams);
        // Passes 101 as the request code with the navigation call, then clears only the code
        // field.
        RouterHelper.getInstance().build("/user/signup").withString("phone", phoneNumber).navigation(getActivity(), 101);
        clearInput();
    }

    private void finishActivity() {
        if (isFragmentActive()) {
            getActivity().finish();
        }
    }

    /**
     * Returns false without any message when either field is empty; a non-empty code with a length
     * other than six, such as "12345", shows a toast and returns false. As a side effect it stores
     * the trimmed phone number in mPhoneNumber.
     */
    private boolean validateInput() {
        if(!isFragmentActive()) {
            return false;
        }
        mPhoneNumber = mPhoneEt.getPhoneNumber().trim();
        String checkCode = mVerifiCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(mPhoneNumber) || TextUtils.isEmpty(checkCode)) {
            return false;
        }
        if (checkCode.length() != 6) {
            ToastUtils.showToast(getActivity(), "请输入正确验证码");
            return false;
        }
        return true;
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess() {
        if (!isFragmentActive()) {
            return;
        }
        // Ends the login button's animation on success; unlike onLoginFail, it does not re-enable
        // clicking.
        mLoginBtn.end();
        LoginLogger.logLoginResult(getActivity(), true, "getSmsCode");
    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFail() {
        if (!isFragmentActive()) {
            return;
        }
        dismissBlockingDialog();
        // Undoes setClickable(false) from doLogin, so the user can retry after a failure.
        mLoginBtn.setClickable(true);
        mLoginBtn.reset();
        LoginLogger.logLoginResult(getActivity(), false, "getSmsCode");
    }

    private void completeLogin(AccountInfo accountInfo) {
        if (!isFragmentActive()) {
            return;
        }
        // Saves the account before logging in, and registers the login callback on the activity
        // before LoginManager.login runs, so the callback is in place when the login proceeds.
        AccountInfoSaver.save(getActivity(), accountInfo);
        LoginParams loginFromUserAccount = new LoginParams();
        loginFromUserAccount.setFromUserAccount(true);
        loginFromUserAccount.setLoginSource(LoginSource.login);
        ((LoginActivity)getActivity()).setLoginCallback(loginFromUserAccount);
        LoginManager.getInstance().login(getActivity(), loginFromUserAccount);
        StudentInfoManager.getInstance(getActivity()).setCurrentStudent(StudentInfoManager.getInstance(getActivity()).getCurrentStudent());
        // finish this activity
        finishActivity();
    }

    private void sendSmsCode(final String phone, final int type) {
        if(!isFragmentActive()) {
            return;
        }
        // A type other than TYPE_SMS or TYPE_VOICE logs nothing but still sends the request and
        // shows the loading dialog.
        if (type == TYPE_VOICE) {
            LoginLogger.logSendVoiceCode(getActivity());
        } else if (type == TYPE_SMS) {
            LoginLogger.logSendSmsCode(getActivity());
        }
        showLoadingDialog();
        // SendCodeCallback receives the type and phone, so the response can be handled per channel
        // and per number.
        LoginApi.sendVerificationCode(phone, "APPLOGIN", type, new SendCodeCallback(this, type, phone));
    }

    private void handleLoginError(int errorCode, String errorMessage) {
        if (!isFragmentActive()) {
            return;
        }
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.m_user_login_failure_defualt);
        }
        // Code 110111 opens the sign-up prompt instead of a toast; every other code shows the
        // message. Both paths then call onLoginFail to reset the button.
        switch (errorCode) {
            case 110111:
                // 跳转去注册引导对话框
                showAccountNotRegisteredDialog();
                // 重置登录按钮
                onLoginFail();
                break;
            default:
                ToastUtils.showToast(getActivity(), errorMessage);
                // 重置登录按钮
                onLoginFail();
                break;
        }
    }

    private void handleSendCodeError(int errorCode, String errorMessage) {
        if (!isFragmentActive()) {
            return;
        }
        if (errorCode == CODE_JIYAN_CLOSE) {
            return;
        }
        if (TextUtils.isEmpty(errorMessage)) {
            // An empty message falls back to the default send-code error string.
            errorMessage = getString(R.string.m_user_text_toast_get_sms_code_error);
        }
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), errorMessage);
        }
    }

    private void showCaptchaDialog(String info) {
        if (!isFragmentActive()) {
            return;
        }
        CaptchaConfirmListener confirmListener = new CaptchaConfirmListener(this);
        CaptchaCancelListener cancelListener = new CaptchaCancelListener(this);
        CaptchaDismissListener dismissListener = new CaptchaDismissListener(this);
        // The confirm button label comes from R.string.lib_framework_detect; the three listeners
        // handle confirm, cancel and dismiss separately.
        DialogUtils.showConfirmDialog(getActivity(), info, getResources().getString(R.string
                .lib_framework_detect), confirmListener, getResources().getString(R.string.m_user_text_cancel), cancelListener, dismissListener);
    }

    private void showAccountNotRegisteredDialog() {
        if (!isFragmentActive()) {
            return;
        }
        String content = getString(R.string.m_user_text_toast_account_not_regist);
        SignupClickListener signupListener = new SignupClickListener(this);
        SignupCancelListener cancelListener = new SignupCancelListener(this);
        SignupDismissListener dismissListener = new SignupDismissListener(this);
        DialogUtils.showConfirmDialog(getActivity(), content, "去注册", signupListener, "取消",
                cancelListener, dismissListener);
    }

    private void showLoadingDialog() {
        if (!isFragmentActive()) {
            return;
        }
        // On the first call the dialog is only created; later calls show the existing instance
        // again.
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialogUtils.createLoadingDialog(getActivity());
        } else {
            mLoadingDialog.show();
        }
    }

    private void showBlockingDialog() {
        if(!isFragmentActive()) {
            return;
        }
        // Built once and reused; setCancelable(false) keeps back presses from closing it, so only
        // dismissBlockingDialog can.
        if (mBlockingDialog == null && getActivity() != null) {
            mBlockingDialog = new Dialog(getActivity(), R.style.m_user_TransparentDialogForlBockTouch);
            mBlockingDialog.setCancelable(false);
            Window window = mBlockingDialog.getWindow();
            // FLAG_ALT_FOCUSABLE_IM flips whether the dialog window interacts with the input
            // method.
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (mBlockingDialog != null && !mBlockingDialog.isShowing()) {
            mBlockingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (!isFragmentActive()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Not gated by isFragmentActive, so onDestroy and onHiddenChanged can still close the dialog
     * while the activity is going away.
     */
    private void dismissBlockingDialog() {
        if (mBlockingDialog != null && mBlockingDialog.isShowing()) {
            mBlockingDialog.dismiss();
        }
    }

    // 清空输入框
    @Override
    public void clearInput() {
        // Clears only the code field; the phone number stays so the user can request a new code.
        mVerifiCodeEt.setText("");
    }

    private void showVoiceCodeDialog() {
        if(!isFragmentActive()) {
            return;
        }
        // An empty phone number shows a toast and no dialog, so the voice-code confirmation is
        // only offered once a number has been entered.
        if (TextUtils.isEmpty(mPhoneEt.getPhoneNumber().trim())) {
            ToastUtils.showToast(getActivity(), getString(R.string.m_user_text_toast_empty_phone));
            return;
        }
        DialogUtils.showConfirmDialog(getActivity(), "您将收到VIPKID拨打的语音验证码，请注意收听",
                "确认接听", new VoiceConfirmListener(this), "取消",
                new VoiceCancelListener(this), new VoiceDismissListener(this));
    }

    /**
     * Checks only that both fields are non-empty; the six-character length rule is applied later
     * by validateInput.
     */
    private void updateLoginButtonState() {
        String phone = mPhoneEt.getPhoneNumber().trim();
        String code = mVerifiCodeEt.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    private void clearActivityInput() {
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).clearInput();
        }
    }

    public void restorePhoneNumber(boolean hidden) {
        if (!hidden) {
            // Casts getActivity() without a null check, so this must only run while the fragment
            // is attached to a LoginActivity.
            String phoneNum1 = ((LoginActivity) getActivity()).getPhoneNumber();
            mPhoneEt.setText(phoneNum1);
            mPhoneEt.setUserPhoneSelection();
        }
    }

    private void scrollToTop() {
        mScrollView.scrollTo(0, 0);
    }

    private void scrollToBottom() {
        // Uses a very large y offset; ScrollView clamps scrollTo to its child's bounds, so the
        // view ends at the bottom whatever the content height.
        mScrollView.scrollTo(0, 200000);
    }

    private void doLogin() {
        if (!validateInput()) {
            return;
        }
        mPhoneNumber = mPhoneEt.getPhoneNumber().trim();
        String checkCode = mVerifiCodeEt.getText().toString().trim();
        // Disables clicks before the request so a second tap cannot start a parallel login;
        // onLoginFail turns clicking back on.
        mLoginBtn.setClickable(false);
        LoginApi.loginWithSmsCode(mPhoneNumber, checkCode, null, new LoginCallback2(this));
    }

    /**
     * 判断fragment是否可显示
     *
     */
    private boolean isFragmentActive() {
        // All four conditions must hold: added, not detached, an activity present, and that
        // activity not finishing.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

}
