/*
 * Runs a login screen with two tabs, SMS code and password, each held by a fragment in one
 * container. onCreate sets the status bar, adds or reuses both fragments, and shows the tab chosen
 * by tabIndex. It also registers a login-result listener with FinderCache and may show a message
 * dialog based on enterFrom. The fragments perform the login, and results come back through the
 * listener, which maps result codes to toasts, dialogs, navigation and the current fragment's
 * success or failure callback. onDestroy removes the listener again. onNewIntent updates the entry
 * fields and re-evaluates only the entry dialog.
 */
package com.cyvonex.app.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.listener.LoginResultListener;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.config.UserConfig;
import com.cyvonex.app.login.fragment.LoginFragment;
import com.cyvonex.app.login.fragment.PasswordLoginFragment;
import com.cyvonex.app.login.fragment.SmsLoginFragment;
import com.cyvonex.app.account.FinderCache;
import com.cyvonex.app.utils.CommonDialogUtils;
import com.cyvonex.app.utils.RouterPaths;
import com.cyvonex.app.utils.StatusBarUtils;
import com.cyvonex.app.utils.ToastUtils;
import com.cyvonex.app.utils.sp.GuideSpUtils;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.android.router.Router;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.analytics.event.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private View registerButton;
    private TextView passwordLoginTab;
    private TextView smsLoginTab;
    private View smsUnderline;
    private View passwordUnderline;

    private FragmentManager fragmentManager;
    private Fragment smsFragment;
    private Fragment passwordFragment;
    private Fragment currentFragment;
    /**
     * A value of 1 or 2 shows a message dialog and 3 shows the back button; any other value,
     * including the default 0, does neither.
     */
    int enterFrom = 0;

    //去注册时带上的账号
    public static String accountName;

    /**
     * Given only to the fragment of the starting tab, and only when the fragments are newly
     * created.
     */
    String phoneNumber;

    // 默认显示短信登录模块
    int tabIndex = 0;  // 0 : 短信登录	/	1 : 密码登录

    /**
     * Created once and reused so that addLoginResultListener and removeLoginResultListener receive
     * the same object.
     */
    private LoginResultListener resultListener; //登录结果的回调
    private FinderCache loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this,R.color.status_color);
        setContentView(R.layout.activity_login);
        fragmentManager = getFragmentManager();
        initViews();
        registerResultListener();
        showEnterFromDialog(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterResultListener();
    }

    @Override
    public void onDefaultAction() {

    }

    @Override
    public void onStateChanged(boolean flag) {

    }

    /**
     * enterFrom is read only here, so a later change from onNewIntent does not update the back
     * button.
     */
    private void initViews(){
        loginManager = FinderCache.getInstance(this);

        //返回按钮
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        if(enterFrom == 3){
            backLayout.setVisibility(View.VISIBLE);
        }else{
            backLayout.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        passwordLoginTab = (TextView) findViewById(R.id.btn_login_with_password);
        passwordLoginTab.setOnClickListener(this);

        smsLoginTab = (TextView) findViewById(R.id.btn_login_with_verification);
        smsLoginTab.setOnClickListener(this);

        smsUnderline = findViewById(R.id.view_underline_tab_login_with_sms_code);
        passwordUnderline = findViewById(R.id.view_underline_tab_login_with_pwd);

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber",phoneNumber);

        // After the activity is recreated, the FragmentManager restores tagged fragments, so they
        // are looked up first to avoid adding duplicates to the container.
        smsFragment = fragmentManager.findFragmentByTag("sms");
        passwordFragment = fragmentManager.findFragmentByTag("password");

        // If either fragment is missing, both are created anew, and the phone-number bundle goes
        // to the tab chosen by tabIndex.
        if (smsFragment == null || passwordFragment == null) {
        smsFragment = new SmsLoginFragment();
        passwordFragment = new PasswordLoginFragment();

        if (tabIndex == 0){
            smsFragment.setArguments(bundle);
        }else{
            passwordFragment.setArguments(bundle);
        }

        fragmentManager
                .beginTransaction()
                .add(R.id.layout_fragment_container,smsFragment,"sms")
                .add(R.id.layout_fragment_container,passwordFragment,"password")
                .commit();
        }

        // currentFragment is still null here, so this first call always commits a hide/show.
        switchTab(tabIndex);
    }

    /**
     * Does nothing when the requested tab is already current. For example, switchTab(1) while sms
     * is current moves the underline, swaps the text colors, hides smsFragment and shows
     * passwordFragment.
     */
    private void switchTab(int flag) {
        /** flag :
         * 0   sms    验证码登录
         * 1   password  密码登录
         */
        if (flag == 0) {
            if (currentFragment != smsFragment){
                smsUnderline.setVisibility(View.VISIBLE);
                passwordUnderline.setVisibility(View.INVISIBLE);
                passwordLoginTab.setTextColor(Color.parseColor("#474747"));
                smsLoginTab.setTextColor(Color.parseColor("#f85415"));
                fragmentManager
                        .beginTransaction()
                        .hide(passwordFragment)
                        .show(smsFragment)
                        .commit();
                currentFragment = smsFragment;
            }
        } else {
            if (currentFragment != passwordFragment){
                smsUnderline.setVisibility(View.INVISIBLE);
                passwordUnderline.setVisibility(View.VISIBLE);
                passwordLoginTab.setTextColor(Color.parseColor("#f85415"));
                smsLoginTab.setTextColor(Color.parseColor("#474747"));
                fragmentManager
                        .beginTransaction()
                        .hide(smsFragment)
                        .show(passwordFragment)
                        .commit();
                currentFragment = passwordFragment;
            }
        }
    }

    private void registerResultListener() {
        if (resultListener == null) {
            resultListener = createResultListener();
        }
        FinderCache.getInstance(this).addLoginResultListener(resultListener);

    }

    private void unregisterResultListener() {
        if (resultListener != null) {
            FinderCache.getInstance(this).removeLoginResultListener(resultListener);
        }
    }

    /**
     * Codes 11 and 21 are successes that navigate, set result 10 and finish. Every other code,
     * known or not, ends with onLoginFailed on currentFragment, which must be a non-null
     * LoginFragment. For example, 110111 opens the register dialog and then reports failure.
     */
    private LoginResultListener createResultListener() {
        LoginResultListener listener = new LoginResultListener() {
            @Override
            public void onResult(int result, String msg) {
                DebugLog.debug("LoginActivity", "onResult(int)");
                DebugLog.debug("LoginActivity", "param[result]: " + result);

                // Codes 100100, 110333 and 110999 toast msg, so this replacement guarantees those
                // toasts have text.
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.login_failure_defualt);
                }

                switch (result) {
                    case 1://账号错误

                        ToastUtils.show(LoginActivity.this,getString(R.string.account_error));
                        ((LoginFragment)currentFragment).onLoginFailed();

                        break;
                    case 110111://手机号未注册
                        showAccountNotRegisteredDialog();
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    case 100100:
                        ToastUtils.show(LoginActivity.this,msg);
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    case 11://登陆成功了
                        // Stores the current time as this user's login time under loginTimeKey.
                        // finish() only marks the activity to close, so onLoginSucceeded below
                        // still runs.
                        GuideSpUtils.putLong(UserConfig.getInstance(LoginActivity.this).loginTimeKey,loginManager.getUserId(),System.currentTimeMillis());
                        Analytics.trackEvent(LoginActivity.this, "app_parent_login");
                        Router.getInstance().build("/app/home").navigate(LoginActivity.this);
                        LoginActivity.this.setResult(10);
                        LoginActivity.this.finish();
                        ((LoginFragment)currentFragment).onLoginSucceeded();

                        break;
                    // Also a success, but it routes to the follow-up page instead of home.
                    case 21:
                        Router.getInstance().build(RouterPaths.LOGIN_FOLLOW_UP).navigate(LoginActivity.this);
                        LoginActivity.this.setResult(10);
                        LoginActivity.this.finish();
                        ((LoginFragment)currentFragment).onLoginSucceeded();
                        break;
                    case 110333:
                        ToastUtils.show(LoginActivity.this,msg);
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    case 110999:
                        ToastUtils.show(LoginActivity.this,msg);
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    // Codes 12 and 14 both offer the system check page, each with its own message.
                    case 12://非法访问
                        showSystemDetectedDialog(getString(R.string.text_exception_visit));
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    case 14: //网络异常
                        showSystemDetectedDialog(getString(R.string.text_exception_net));
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                    default:
                        ((LoginFragment)currentFragment).onLoginFailed();
                        break;
                }
            }
        };

        return listener;
    }


    /**
     * 用户手机号没有注册过，需要弹出注册dialog
     */
    private void showAccountNotRegisteredDialog(){
        // Register reports a click event and opens signup with accountName. Cancel only reports an
        // event. Neither button closes this activity.
        DialogUtils.showDialog(this, getString(R.string.text_toast_account_not_regist),
                "去注册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventReporter.report(LoginActivity.this,
                                new EventReporter.Event("parent_app_login_register_click"));
                        goToSignup(accountName);
                    }
                }, "取消",  new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventReporter.report(LoginActivity.this,
                                new EventReporter.Event("parent_app_login_register_cancel"));

                    }
                }, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * 提示异常，可跳转到系统检测页面
     */
    private void showSystemDetectedDialog(String message) {
        // Only the positive button acts, by opening the system check page; the cancel and dismiss
        // listeners do nothing.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Router.getInstance().build("/app/systemdetected").navigate(LoginActivity.this);
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };

        DialogUtils.showDialog(this, message,
                getResources().getString(R.string.text_detect), positiveListener,
                getResources().getString(R.string.text_cancel), negativeListener, dismissListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent.
        setIntent(intent);
        enterFrom = intent.getIntExtra("enter_from", enterFrom);
        // Unlike enterFrom, tabIndex resets to 0 when the extra is missing. The tabs and fragments
        // are not rebuilt here, so only the dialog below reflects the new values.
        tabIndex = intent.getIntExtra("tabIndex", 0);
        phoneNumber = intent.getStringExtra("phoneNumber");
        showEnterFromDialog(intent);
    }

    /**
     * The choice rests on the enterFrom field: 1 shows the password-reset message, 2 shows the
     * registration message, and other values show nothing.
     */
    private void showEnterFromDialog(Intent intent) {
        if(enterFrom == 1){ // 重置密码成功后进来
            CommonDialogUtils.showMessageDialog(this, this.getResources().getString(R.string.setting_password_success_dialog_message), this.getResources()
                    .getString(R.string.login_activity_dialog_button));
        }else if(enterFrom == 2){
            CommonDialogUtils.showMessageDialog(this, this.getResources().getString(R.string.regiest_success_dialog_message), this.getResources()
                    .getString(R.string.login_activity_dialog_button));
        }
    }

    /**
     * Both fragments are cast to LoginFragment and reset. goToSignup calls this after navigating
     * away.
     */
    public void resetFragments(){
        ((LoginFragment)passwordFragment).reset();
        ((LoginFragment)smsFragment).reset();
    }

    /**
     * The account is concatenated unencoded after "&account=". A null account becomes "", so the
     * route ends in "&account=". The signup page receives enter_from 2, and both login fragments
     * are reset afterwards.
     */
    private void goToSignup(String accountName) {
        if (accountName == null) {
            accountName = "";
        }

        JSONObject jsonObject = new JSONObject();
        // JSONException is checked and must be caught. If put fails, the event is still sent with
        // an empty object.
        try {
            jsonObject.put("click_id", "parent_app_signup_click");
        } catch (JSONException ignore) {
            //ignore
        }
        Analytics.trackEvent(this, "app_click", jsonObject);
        Router.getInstance().build(RouterPaths.SIGNUP + "&account=" + accountName).withInt("enter_from", 2).navigate(LoginActivity.this);
        resetFragments(); //复位
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_with_password:
                switchTab(1);//密码登录
                break;
            case R.id.btn_login_with_verification:
                switchTab(0);//短信登录
                break;
            case R.id.btn_register:
                // Passes an empty account, unlike the dialog's register button, which passes
                // accountName.
                goToSignup("");
                break;
        }
    }
}
