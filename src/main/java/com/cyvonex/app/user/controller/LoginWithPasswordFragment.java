/*
 * Shows a phone-and-password login form inside a LoginActivity and drives the request, success and
 * failure handling. onCreateView inflates a ScrollView root, and bindViews connects the fields,
 * button and links to separate listener objects, which call back into the fragment through the
 * static access methods. A tap on the login button, or Done on the password keyboard, reaches
 * attemptLogin, which sends the trimmed credentials through LoginApi with a LoginRequestCallback.
 * From there, completeLogin saves the account, notifies LoginManager and finishes the activity;
 * showLoginFailure and showLoginDialog report errors instead. loadingDialog and loginSubscription
 * are shared state, and they are cleaned up when the fragment is hidden or destroyed.
 */
package com.cyvonex.app.user.controller;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.iinterface.ILoginResultListener;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.utils.KeyboardManager;
import com.cyvonex.app.user.view.ClearEditText;
import com.cyvonex.app.user.view.LoginButton;
import com.cyvonex.app.user.view.PhoneEditText;

import modules.app.core.account.supervisor.manager.impl.LoginManager;
import modules.app.core.account.supervisor.model.LoginParams;
import modules.app.core.user.listener.LoginButtonClickListener;
import modules.app.core.user.listener.LoginButtonAnimateListener;
import modules.app.core.user.listener.LoginRequestCallback;
import modules.app.core.user.listener.LoginFailureRetryAction;
import modules.app.core.user.listener.DialogConfirmListener;
import modules.app.core.user.listener.DialogCancelListener;
import modules.app.core.user.listener.DialogDismissListener;
import modules.app.core.user.listener.KeyboardHideListener;
import modules.app.core.user.listener.ForgetPasswordClickListener;
import modules.app.core.user.listener.RootClickListener;
import modules.app.core.user.listener.LoginWithVerificationClickListener;
import modules.app.core.user.listener.PhoneFocusChangeListener2;
import modules.app.core.user.listener.PhoneEditStateListener;
import modules.app.core.user.listener.PasswordFocusChangeListener;
import modules.app.core.user.listener.PasswordEditStateListener;
import modules.app.core.user.listener.PasswordVisibilityClickListener;
import modules.app.core.user.storage.AccountInfoSaver;
import modules.app.core.user.student.StudentInfoManager;
import modules.app.core.user.network.api.LoginApi;
import modules.app.core.user.tracking.LoginLogger;
import modules.app.core.framework.util.DialogUtils;
import modules.app.core.framework.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号密码登录页面
 *
 */
@Deprecated //已废弃
public class LoginWithPasswordFragment extends Fragment implements ILoginResultListener {

    /**
     * Null until bindViews runs from onCreateView, as are the other view fields below, so
     * listeners and access methods must not use them earlier.
     */
    public PhoneEditText phoneEditText;

    public ClearEditText passwordEditText;

    public LoginButton loginButton;

    public TextView forgetPasswordText;

    public View phoneUnderline;

    public View passwordUnderline;

    public ImageView passwordVisibilityButton;

    public TextView loginWithVerificationText;

    public ScrollView scrollView;

    /**
     * Created lazily by showLoadingDialog on first use and then reused; dismissed on failure, on
     * hide and on destroy.
     */
    public Dialog loadingDialog;

    /**
     * Holds at most one pending one-second timer started by showLoginFailure, or a value stored
     * through accessSetLoginSubscription; it is unsubscribed before being replaced, whenever
     * visibility changes, and in onDestroy.
     */
    public Subscription loginSubscription;

    /**
     * Read and written only through the static accessors here, so its contents depend on the
     * listener classes that call them.
     */
    public AccountInfo accountInfo;

    // Static accessors used by the listener classes
    public static boolean accessIsActivityAlive(LoginWithPasswordFragment fragment) {
        return fragment.isActivityAlive();
    }

    public static void accessClearActivityInput(LoginWithPasswordFragment fragment) {
        fragment.clearActivityInput();
    }

    public static ImageView accessPasswordVisibilityButton(LoginWithPasswordFragment fragment) {
        return fragment.passwordVisibilityButton;
    }

    public static boolean accessIsInputValid(LoginWithPasswordFragment fragment) {
        return fragment.isInputValid();
    }

    public static void accessHideSoftInput(LoginWithPasswordFragment fragment) {
        fragment.hideSoftInput();
    }

    public static void accessShowLoadingDialog(LoginWithPasswordFragment fragment) {
        fragment.showLoadingDialog();
    }

    public static Subscription accessLoginSubscription(LoginWithPasswordFragment fragment) {
        return fragment.loginSubscription;
    }

    public static void accessAttemptLogin(LoginWithPasswordFragment fragment) {
        fragment.attemptLogin();
    }

    public static AccountInfo accessAccountInfo(LoginWithPasswordFragment fragment) {
        return fragment.accountInfo;
    }

    public static PhoneEditText accessPhoneEditText(LoginWithPasswordFragment fragment) {
        return fragment.phoneEditText;
    }

    public static void accessShowSoftInput(LoginWithPasswordFragment fragment) {
        fragment.showSoftInput();
    }

    public static void accessScrollToTop(LoginWithPasswordFragment fragment) {
        fragment.scrollToTop();
    }

    public static View accessPhoneUnderline(LoginWithPasswordFragment fragment) {
        return fragment.phoneUnderline;
    }

    public static void accessUpdateLoginButtonState(LoginWithPasswordFragment fragment) {
        fragment.updateLoginButtonState();
    }

    public static void accessScrollToBottom(LoginWithPasswordFragment fragment) {
        fragment.scrollToBottom();
    }

    public static View accessPasswordUnderline(LoginWithPasswordFragment fragment) {
        return fragment.passwordUnderline;
    }

    public static ClearEditText accessPasswordEditText(LoginWithPasswordFragment fragment) {
        return fragment.passwordEditText;
    }

    public static LoginButton accessLoginButton(LoginWithPasswordFragment fragment) {
        return fragment.loginButton;
    }

    /**
     * Returns the stored subscription so a caller can assign it and use it in the same expression.
     */
    public static Subscription accessSetLoginSubscription(LoginWithPasswordFragment fragment, Subscription subscription) {
        fragment.loginSubscription = subscription;
        return subscription;
    }

    public static void accessCompleteLogin(LoginWithPasswordFragment fragment, AccountInfo info) {
        fragment.completeLogin(info);
    }

    /**
     * Returns the stored value for the same one-expression use as accessSetLoginSubscription.
     */
    public static AccountInfo accessSetAccountInfo(LoginWithPasswordFragment fragment, AccountInfo info) {
        fragment.accountInfo = info;
        return info;
    }

    public static void accessShowLoginDialog(LoginWithPasswordFragment fragment, String errMsg) {
        fragment.showLoginDialog(errMsg);
    }

    public static void accessShowLoginFailure(LoginWithPasswordFragment fragment, int errCode, String errMsg) {
        fragment.showLoginFailure(errCode, errMsg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // the layout root must be a ScrollView or this cast throws.
        scrollView = (ScrollView) inflater.inflate(R.layout.m_user_layout_fragment_login_with_password, container, false);
        bindViews(scrollView);

        // The manager is kept only in this local variable; keyboardHideListener is a field
        // initialised at construction, so it is already non-null here.
        KeyboardManager manager = new KeyboardManager(getActivity());
        manager.setOnKeyboardHideChangedListener(keyboardHideListener);
        return scrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        // Cancels a pending failure timer so LoginFailureRetryAction cannot run against a
        // destroyed fragment.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Every show or hide cancels the pending timer and clears the activity's input;
        // restorePhoneInput then refills the phone only when becoming visible.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        clearActivityInput();
        restorePhoneInput(hidden);
        if (!hidden) {
            phoneEditText.requestFocus();
        } else {
            dismissLoadingDialog();
        }
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Built during construction with this fragment, before any view exists; it is attached to the
     * forget-password text in bindViews.
     */
    public View.OnClickListener forgetPasswordClickListener = new ForgetPasswordClickListener(this);

    public KeyboardManager.OnKeyboardHideChangedListener keyboardHideListener = new KeyboardHideListener(this);

    private void bindViews(View root) {
        root.setOnClickListener(new RootClickListener(this));
        phoneEditText = (PhoneEditText) root.findViewById(R.id.user_phone);
        passwordEditText = (ClearEditText) root.findViewById(R.id.user_password);
        loginButton = (LoginButton) root.findViewById(R.id.login);
        forgetPasswordText = (TextView) root.findViewById(R.id.forget_password);
        phoneUnderline = root.findViewById(R.id.underline_phone);
        passwordUnderline = root.findViewById(R.id.underline_password);
        passwordVisibilityButton = (ImageView) root.findViewById(R.id.btn_password_see);
        loginWithVerificationText = (TextView) root.findViewById(R.id.btn_login_with_verification);
        loginWithVerificationText.setTextColor(Color.parseColor("#cacaca"));
        loginWithVerificationText.setOnClickListener(new LoginWithVerificationClickListener(this));

        // Runs before the edit-state listeners are attached, so the button's first enabled state
        // reflects the freshly inflated, usually empty fields.
        updateLoginButtonState();
        phoneEditText.setOnFocusChangeListener(new PhoneFocusChangeListener2(this));
        phoneEditText.setEditTextStateListener(new PhoneEditStateListener(this));
        passwordEditText.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
        passwordEditText.setEditTextStateListener(new PasswordEditStateListener(this));

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routing Done through performClick sends keyboard submission down the same
                // LoginButtonClickListener path as a tap; returning true consumes the action, and
                // other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });
        passwordVisibilityButton.setOnClickListener(new PasswordVisibilityClickListener(this));
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        loginButton.setOnAnimateChangedListener(new LoginButtonAnimateListener(this));
        forgetPasswordText.setOnClickListener(forgetPasswordClickListener);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // An optional "phoneNumber" argument pre-fills the phone field; a missing bundle or
            // key leaves it as inflated.
            String phoneNumber = bundle.getString("phoneNumber");
            if (phoneNumber != null) {
                phoneEditText.setText(phoneNumber);
            }
        }
    }

    /**
     * Copies the phone number held by the host activity into the field each time the fragment is
     * shown, then places the selection; the cast requires the host to be a LoginActivity.
     */
    public void restorePhoneInput(boolean hidden) {
        if (!isActivityAlive()) return;
        if (!hidden) {
            phoneEditText.setText(((LoginActivity) getActivity()).getPhoneNumber());
            phoneEditText.setUserPhoneSelection();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void hideSoftInput() {
        // Any view attached to the window supplies a usable token for hiding; the password field
        // is used here.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        }
    }

    /**
     * 弹出的电话号码更改为密码的
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            imm.showSoftInput(passwordEditText, 0);


        }
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    // A large offset scrolls to the very bottom
    private void scrollToBottom() {
        // ScrollView clamps scrollTo to its content range, so this oversized offset lands exactly
        // at the bottom.
        scrollView.scrollTo(0, 200000);
    }

    private boolean isActivityAlive() {
        // All four conditions must hold; network callbacks can arrive after the user leaves, so
        // the methods that touch the activity check this first.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    private void updateLoginButtonState() {
        // Uses the same trimmed-emptiness rule as isInputValid, so a password of only spaces keeps
        // the button disabled even when the phone is filled.
        if (TextUtils.isEmpty(phoneEditText.getPhoneNumber().trim()) || TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    private void attemptLogin() {
        // The input check is repeated because a Done key press can reach this point without the
        // button's enabled state being consulted here.
        if (!isInputValid()) return;

        if (!isActivityAlive()) return;

        // Trimmed values are sent, so leading or trailing spaces typed in the password never reach
        // the server; the third argument is passed as null.
        LoginApi.loginWithPassword(phoneEditText.getPhoneNumber().trim(), passwordEditText.getText().toString().trim(), null, new LoginRequestCallback(this));
    }

    private boolean isInputValid() {
        String account = phoneEditText.getPhoneNumber().trim();
        String password = passwordEditText.getText().toString().trim();
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(password));
    }

    private void completeLogin(AccountInfo accountInfo) {
        if (!isActivityAlive()) return;
        // Saves the account before LoginManager is notified, so receivers of the result can read
        // the stored account.
        AccountInfoSaver.save(getActivity(), accountInfo);
        /**登录成功 start*/
        LoginParams params = new LoginParams();
        params.setSuccess(true);
        params.setLoginSource(LoginSource.login);
        ((LoginActivity) getActivity()).setLoginParams(params);
        LoginManager.getInstance().notifyLoginResult(getActivity(), params);
        String studentId = StudentInfoManager.getInstance(getActivity()).getCurrentStudentId();
        StudentInfoManager.getInstance(getActivity()).setCurrentStudentId(studentId);
        /**登录成功 end*/
        finishActivity();
    }

    private void finishActivity() {
        if (isActivityAlive()) {
            getActivity().finish();
        }
    }

    private void showLoginFailure(int errCode, String errMsg) {
        if (!isActivityAlive()) return;

        if (TextUtils.isEmpty(errMsg)) {
            // A null or empty server message falls back to the default failure string.
            errMsg = getString(R.string.m_user_login_failure_defualt);
        }
        ToastUtils.showToast(getActivity(), errMsg);

        // Cancelling first means two quick failures leave only one timer pending.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        // interval with take(1) emits a single tick after 1000 ms and then completes; observeOn
        // delivers it to LoginFailureRetryAction on the main thread.
        loginSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS).take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginFailureRetryAction(this));

        // The button and loading dialog are reset right away, not when the timer fires.
        onLoginFail();
    }

    private void showLoginDialog(String errMsg) {
        if (!isActivityAlive()) return;

        DialogConfirmListener confirmListener = new DialogConfirmListener(this);
        DialogCancelListener cancelListener = new DialogCancelListener(this);
        DialogDismissListener dismissListener = new DialogDismissListener(this);

        // The message is errMsg, with one confirm and one cancel button; the dismiss listener also
        // receives dialog closes that come from neither button.
        DialogUtils.showConfirmDialog(getActivity(), errMsg, getResources().getString(R.string.lib_framework_detect),
                confirmListener, getResources().getString(R.string.m_user_text_cancel),
                cancelListener, dismissListener);
    }

    private void clearActivityInput() {
        // Only a null check, not isActivityAlive, so clearing still reaches the activity while it
        // is finishing, for example during a hide.
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).clearInput();
        }
    }

    @Override
    public void clearInput() {
        // Only the password is cleared; the phone number stays so the user can retry.
        passwordEditText.setText("");
    }

    private void showLoadingDialog() {
        if (!isActivityAlive()) return;

        if (loadingDialog == null) {
            // Not cancelable, so back presses cannot close it mid-request; FLAG_ALT_FOCUSABLE_IM
            // stops this focusable dialog window from interacting with the input method.
            loadingDialog = new Dialog(getActivity(), R.style.m_user_TransparentDialogForlBockTouch);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Showing only when not already visible keeps repeated calls from stacking show requests
        // on the same dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (!isActivityAlive()) return;
        // Ends the button's animation; the result is logged with the "pwd" method tag, matching
        // onLoginFail.
        loginButton.end();
        LoginLogger.logLoginResult(getActivity(), true, "pwd");
    }

    @Override
    public void onLoginFail() {
        if (!isActivityAlive()) return;
        dismissLoadingDialog();
        // Restores clickability, so the button can trigger another attempt after reset returns it
        // to its idle look.
        loginButton.setClickable(true);
        loginButton.reset();
        LoginLogger.logLoginResult(getActivity(), false, "pwd");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This override and the two below pass lifecycle and visibility events to the Sensors Data
        // tracker after calling super.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
