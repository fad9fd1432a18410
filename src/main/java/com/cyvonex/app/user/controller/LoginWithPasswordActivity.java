/*
 * Runs a phone-and-password login screen where the user picks a region code, enters a number and
 * password, and ticks the agreement box before LoginApi.loginWithPassword is called. onCreate sets
 * up the window, looks up views, builds the agreement link text, wires listeners and sizes the
 * status-bar placeholder, in that order because each later step uses views found earlier. Several
 * listeners recompute whether loginButton is enabled from phoneEditText.isRight(), the password
 * text and the checkbox, and the click handler rechecks all three before logging in. A successful
 * login stores the AccountInfo and hands it to LoginManager.completeLogin, while failures go
 * through handleLoginError. Closing the screen returns the current region code and phone text to
 * the caller as a result.
 */
package com.cyvonex.app.user.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.iinterface.ILoginResultListener;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.view.NewClearEditText;
import com.cyvonex.app.user.view.NewPhoneEditText;
import com.cyvonex.app.user.view.NewRegionPhoneView;

import base.module.core.router.RouterHelper;
import base.module.feature.analytics.event.EventTracker;
import base.module.feature.framework.utils.DialogUtils;
import base.module.feature.framework.utils.StatusBarUtils;
import base.module.feature.framework.utils.ToastUtils;
import base.module.feature.user.config.AgreementUrls;
import base.module.feature.user.log.LoginLogger;
import base.module.feature.user.login.LoginManager;
import base.module.feature.user.net.api.LoginApi;
import base.module.feature.user.util.ClickableAgreementSpan;
import base.module.feature.user.util.LoginTrackUtils;

/**
 * 密码登录
 *
 */
@Route(extras = 4, path = "/user/login/password")
public class LoginWithPasswordActivity extends BaseActivity implements ILoginResultListener {
    public static final int TYPE_PASSWORD = 1;
    public static final int TYPE_VERIFY = 2;
    public static final int CODE_JIYAN_CLOSE = 413333;//极验拦截关闭

    public TextView loginButton;
    public TextView loginWithVerifyButton;
    public TextView forgetPasswordText;
    public NewRegionPhoneView regionPhoneView;
    public NewPhoneEditText phoneEditText;
    public ImageView verifyBackImage;
    public NewClearEditText passwordEditText;
    public ImageView seePasswordImage;
    public View phoneUnderline;
    public View verifyUnderline;
    public ProgressBar progressBar;
    public CheckBox agreementCheckBox;

    public TextView agreementText;

    public Dialog loadingDialog;
    public Dialog unusedDialog;
    /**
     * Null until a login succeeds; it is set from the login callback just before onLoginSuccess,
     * which passes it to LoginManager.completeLogin.
     */
    public AccountInfo accountInfo;
    public RelativeLayout statusBarLayout;
    /**
     * Filled from the phoneNumber Intent extra by the generated injector; bindViews shows it only
     * when non-empty.
     */
    @Autowired(name = "phoneNumber")
    public String phoneNumber;
    /**
     * Filled from the regionCode extra, then overwritten by onNewIntent and by the region picker
     * result in onActivityResult.
     */
    @Autowired(name = "regionCode")
    public String regionCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews can find views, and setupAgreementText,
        // bindListeners and adjustStatusBarHeight all use fields that bindViews fills, so this
        // order matters.
        setContentView(R.layout.m_user_activity_login_password);
        initWindow();
        bindViews();
        setupAgreementText();
        bindListeners();
        adjustStatusBarHeight(statusBarLayout, this);
    }


    @Override
    public void onLoginSuccess() {
        LoginLogger.logLoginResult(this, true, "getSmsCode");
        EventTracker.Builder.create("parent_app_login_password_trigger").build().track(this);
        LoginManager.completeLogin(accountInfo, this);
    }

    @Override
    public void onLoginFail() {
        LoginLogger.logLoginResult(this, false, "getSmsCode");
    }

    @Override
    public void onDestroy() {
        LoginManager.removeLoginResultListener(this);
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with new extras: a non-null phone number replaces the text with the cursor at
        // its end, the regionCode field takes the extra even when it is absent, but the picker
        // changes only for a non-empty code.
        String phoneNumber = intent.getStringExtra("phoneNumber");
        regionCode = intent.getStringExtra("regionCode");
        if (phoneNumber != null) {
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneNumber.length());
        }
        if (!TextUtils.isEmpty(regionCode))
            regionPhoneView.setRegionCode(regionCode);
    }

    private void bindViews() {
        agreementText = (TextView) findViewById(R.id.agreement_text);
        // phoneEditText is taken from inside regionPhoneView rather than the layout, so the picker
        // has to be found first.
        regionPhoneView = (NewRegionPhoneView) findViewById(R.id.region_phone_view);
        regionPhoneView.setPageType(NewRegionPhoneView.LOGIN_PASSWORD);
        phoneEditText = regionPhoneView.getNewPhoneEditText();
        phoneEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        phoneUnderline = (View) findViewById(R.id.view_phoneUnderline);
        passwordEditText = (NewClearEditText) findViewById(R.id.user_password);
        statusBarLayout = findViewById(R.id.rl_statusbar);
        verifyUnderline = (View) findViewById(R.id.view_verifyUnderLine);
        loginButton = (TextView) findViewById(R.id.txv_login);
        loginWithVerifyButton = (TextView) findViewById(R.id.txv_login_with_verify);
        verifyBackImage = (ImageView) findViewById(R.id.img_login_verifycode_back);
        seePasswordImage = (ImageView) findViewById(R.id.btn_password_see);
        forgetPasswordText = (TextView) findViewById(R.id.txv_forget_password);
        progressBar = (ProgressBar) findViewById(R.id.progress_login);
        agreementCheckBox = (CheckBox) findViewById(R.id.chatBox_agreement);
        // Prefills from the injected extras; null or empty values leave both views at their layout
        // defaults.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
            phoneEditText.setSelection(phoneNumber.length());
        }
        if (!TextUtils.isEmpty(regionCode))
            regionPhoneView.setRegionCode(regionCode);
    }

    /**
     * 初始化Window透明
     */
    private void initWindow() {
        // A colour int of 0 is fully transparent in ARGB.
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setTranslucentStatus(this, true);
        StatusBarUtils.setStatusBarDarkText(this, true);
    }

    private void showBlockingDialog() {
        // Created once and reused; it cannot be cancelled with back, so it stays until
        // dismissLoading runs on a login error or in onDestroy.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.m_user_TransparentDialogForlBockTouch);
            loadingDialog.setCancelable(false);
            // FLAG_ALT_FOCUSABLE_IM inverts the dialog window's input-method focusability, so the
            // dialog does not claim the soft keyboard.
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            // Re-applies the activity's status-bar settings after the dialog appears.
            initWindow();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so both the error
        // path and onDestroy can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 展示键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, hence the check.
        if (imm != null) {
            imm.showSoftInput(passwordEditText, 0);
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The password field's window token identifies the whole window, so this hides the
            // keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        }
    }


    private void setupAgreementText() {
        // The spans below split this text by character index into 0–4, 4–16, 16–17 and 17 to the
        // end; changing the string means recomputing every bound.
        SpannableString spannableString = new SpannableString("\u6211\u5df2\u540c\u610f LEARNO \u7528\u6237\u534f\u8bae\u548c\u9690\u79c1\u653f\u7b56");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 4 to 16 open the user agreement and characters 17 to the end open the privacy
        // policy, both through ClickableAgreementSpan.
        spannableString.setSpan(new ClickableAgreementSpan(this, AgreementUrls.USER_AGREEMENT), 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        }, 16, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableAgreementSpan(this, AgreementUrls.PRIVACY_POLICY), 17, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight keeps a tapped link from being tinted.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setText(spannableString);
    }

    private void bindListeners() {
        loginWithVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        verifyBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click rechecks every condition even though the enabled state tracks them,
                // because the password watcher and state listeners can enable the button without
                // looking at the checkbox.
                if (!agreementCheckBox.isChecked()) {
                    ToastUtils.showToast(LoginWithPasswordActivity.this, getResources().getString(R.string.m_user_agreement_toast));
                    return;
                }

                // The order of checks decides which toast appears: agreement first, then phone
                // validity, then an empty password.
                if (phoneEditText.isRight()) {
                    if (!TextUtils.isEmpty(passwordEditText.getText())) {
                        login();
                    } else {
                        ToastUtils.showToast(LoginWithPasswordActivity.this, "密码不能为空");
                    }
                } else {
                    ToastUtils.showToast(LoginWithPasswordActivity.this, "手机号错误！");
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus recomputes the button from phone validity and password
                    // presence, ignoring the checkbox.
                    loginButton.setEnabled(phoneEditText.isRight() && !TextUtils.isEmpty(passwordEditText.getText()));
                    // The focused phone field's underline gets #33C2B8 and the password underline
                    // #5A5A5A; the password focus listener swaps the two.
                    phoneUnderline.setBackgroundColor(Color.parseColor("#33C2B8"));
                    verifyUnderline.setBackgroundColor(Color.parseColor("#5A5A5A"));
                } else {
                    // Losing focus resets only the phone underline.
                    phoneUnderline.setBackgroundColor(Color.parseColor("#5A5A5A"));
                }
            }
        });
        phoneEditText.setEditTextStateListener(new NewPhoneEditText.EditTextStateListener() {
            @Override
            public void rightPhoneNumber() {
                // A valid number enables the button only when a password is also present; this
                // callback never disables it.
                if (!TextUtils.isEmpty(passwordEditText.getText())) {
                    loginButton.setEnabled(true);
                }
            }

            @Override
            public void errorPhoneNumber() {
                // An empty field returns early, so clearing the number neither disables the button
                // here nor records a phone error.
                if(TextUtils.isEmpty(phoneEditText.getText().toString())){
                    return;
                }
                loginButton.setEnabled(false);
                // No Throwable is passed, so the error is tracked with an empty message.
                reportPhoneError(null);
            }
        });

        seePasswordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typeface read before the swap is restored afterwards, so the font stays the
                // same in both visible and hidden states.
                Typeface oldTypeface = passwordEditText.getTypeface();
                // Any transformation other than HideReturnsTransformationMethod, including the
                // initial one, counts as hidden, so that first tap reveals the password.
                if (passwordEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    seePasswordImage.setImageResource(R.mipmap.m_user_login_icon_password_eye_close);
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    seePasswordImage.setImageResource(R.mipmap.m_user_login_icon_password_eye_open);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordEditText.setTypeface(oldTypeface);
                // Puts the cursor back at the end of the text after the transformation change.
                passwordEditText.setSelection(passwordEditText.getText().toString().length());
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty password enables the button only when the phone is valid and shows
                // the clear icon; an empty password always disables the button and hides the icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    loginButton.setEnabled(phoneEditText.isRight());
                    passwordEditText.setShowClearIcon(true);
                } else {
                    loginButton.setEnabled(false);
                    passwordEditText.setShowClearIcon(false);
                }
            }
        });
        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loginButton.setEnabled(phoneEditText.isRight() && !TextUtils.isEmpty(passwordEditText.getText()));
                    phoneUnderline.setBackgroundColor(Color.parseColor("#5A5A5A"));
                    verifyUnderline.setBackgroundColor(Color.parseColor("#33C2B8"));
                } else {
                    phoneUnderline.setBackgroundColor(Color.parseColor("#5A5A5A"));
                }
            }
        });
        // The field's own validity callbacks: valid input enables the button only with a valid
        // phone, and invalid input disables it only when the phone is invalid or the password is
        // empty.
        passwordEditText.setEditTextStateListener(new NewClearEditText.EditTextStateListener() {
            @Override
            public void rightInputNumber() {
                if (phoneEditText.isRight()) {
                    loginButton.setEnabled(true);
                }
            }

            @Override
            public void errorInputNumber() {
                if (!phoneEditText.isRight() || TextUtils.isEmpty(passwordEditText.getText())) {
                    loginButton.setEnabled(false);
                }
            }
        });

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action hides the keyboard and is consumed; any other action returns
                // false so the default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }

                return false;
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box tests only that both fields contain text, not phone validity,
                // which the click handler checks; unchecking always disables the button.
                if (isChecked) {
                    if (!TextUtils.isEmpty(phoneEditText.getText()) && !TextUtils.isEmpty(passwordEditText.getText())) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                } else {
                    loginButton.setEnabled(false);
                }
                // Reports the change to the Sensors Data auto-track helper as a view click.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Paired with removeLoginResultListener in onDestroy.
        LoginManager.addLoginResultListener(this);
    }

    private void openStudentAgeSignup(){
        RouterHelper.getInstance().build("/user/signup/studentage").navigation();
    }

    /**账号密码登录
     */
    private void login() {
        // Shows progress, hides the keyboard and blocks touches with the dialog before the request
        // starts, so the user cannot edit or resubmit while it runs.
        progressBar.setVisibility(View.VISIBLE);
        hideKeyboard();
        showBlockingDialog();
        // The phone number is trimmed but the password is sent exactly as typed; the region code
        // is read from the picker, not from the regionCode field.
        LoginApi.loginWithPassword(phoneEditText.getPhoneNumber().trim(), passwordEditText.getText().toString(), regionPhoneView.getRegionCode(), new LoginApi.LoginCallback() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                // Assigned before onLoginSuccess because that method passes this field to
                // LoginManager.completeLogin; the progress bar and dialog stay up on this path.
                LoginWithPasswordActivity.this.accountInfo = accountInfo;
                onLoginSuccess();
            }

            @Override
            public void onError(int code, String errorMessage) {
                // Hides progress before handling the error and dismisses the dialog last, after
                // any toast or redirect has been started.
                progressBar.setVisibility(View.GONE);
                handleLoginError(code, errorMessage);
                dismissLoading();
            }
        });
    }

    public void reportPhoneError(Throwable throwable) {
        // A null throwable is tracked with an empty message instead of a localized one.
        LoginTrackUtils.trackResult("phone", false, throwable != null ? throwable.getLocalizedMessage() : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is compared with NewRegionPhoneView.RESULT_CODE and resultCode is not
        // checked; a null Intent leaves the region unchanged. The picker and the field are both
        // updated so later reads of either agree.
        if (requestCode == NewRegionPhoneView.RESULT_CODE) {
            if (data != null) {
                String regionCode = data.getStringExtra("regionCode");
                regionPhoneView.setRegionCode(regionCode);
                this.regionCode = regionCode;
            }
        }
    }

    @Override
    public void finish() {
        // Any call to finish returns the current region code and the raw field text, not the
        // trimmed getPhoneNumber() value used by login, with NewRegionPhoneView.RESULT_CODE so the
        // caller can restore them.
        Intent intent = new Intent();
        intent.putExtra("regionCode", regionPhoneView.getRegionCode());
        intent.putExtra("phoneNumber", phoneEditText.getText().toString());
        setResult(NewRegionPhoneView.RESULT_CODE, intent);
        super.finish();
        // Called after super.finish() so that it replaces the default exit animation.
        overridePendingTransition(R.anim.m_user_activity_in_without_anim, R.anim.m_user_activity_out_to_right);
    }

    private void showConfirmDialog(String content) {
        DialogUtils.OnClickListener onClickListener = new DialogUtils.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                reportPhoneError(null);
            }
        };
        DialogUtils.OnClickListener onClickListener2 = new DialogUtils.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                reportPhoneError(null);
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                reportPhoneError(null);
            }
        };
        DialogUtils.showDialog(this, content, getResources().getString(R.string.lib_framework_detect), onClickListener, this.getResources().getString(R.string.m_user_text_cancel), onClickListener2, onCancelListener);
    }

    @Override
    public void clearInput() {

    }

    private void handleLoginError(int code, String errorMessage) {
        // A null or empty server message is replaced with the default failure string before any
        // toast.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.m_user_login_failure_defualt);
        }
        // Code 110111 opens the student-age signup route instead of showing a toast, and any other
        // code shows the message; both paths then log a failed login through onLoginFail.
        switch (code) {
            case 110111://前往生日页
                openStudentAgeSignup();
                onLoginFail();
                break;
            default:
                ToastUtils.showToast(this, errorMessage);
                onLoginFail();
                break;
        }
    }

    private void adjustStatusBarHeight(View statusBarView, Activity activity) {
        // Sizes the placeholder view to the system status-bar height and paints it with the
        // window's current status-bar colour, which initWindow set earlier; a null view or
        // activity makes this a no-op.
        if (statusBarView != null && activity != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight();
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(activity.getWindow().getStatusBarColor());
        }
    }
}
