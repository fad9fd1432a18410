/*
 * Screen where a child's age is picked from a three-column grid as one step of sign-up, then sent
 * with credentials carried in by the launch intent. The age list holds 4 to 15 followed by 3 and
 * 16, and selectedIndex marks the chosen cell. login sends the age either with the token alone or
 * with phone, code, account type, third-party code and region. AgeResultProcessor then hides the
 * loading UI and branches on save success, business error code or exception, each feeding
 * analytics and sign-up logs.
 */
package com.cyvonex.app.user.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.model.AccountInfo;

import lib.base.router.core.RouterHelper;
import lib.base.module.analytics.AnalyticsTracker;
import lib.base.module.analytics.event.AnalyticsEventSender;
import lib.base.module.user.listener.AccountExistsDismissListener;
import lib.base.module.user.listener.AgeConfirmClickListener;
import lib.base.module.user.listener.AgeSelectListener;
import lib.base.module.user.listener.BackClickListener2;
import lib.base.module.user.listener.CancelDialogListener;
import lib.base.module.user.listener.DialogCancelListener2;
import lib.base.module.user.listener.DialogConfirmListener2;
import lib.base.module.user.listener.DialogDismissListener2;
import lib.base.module.user.listener.ItemClickListener;
import lib.base.module.user.listener.ItemViewClickListener;
import lib.base.module.user.listener.LoginDialogListener;
import lib.base.module.user.account.AccountInfoSaver;
import lib.base.module.user.account.LoginManager;
import lib.base.module.user.net.api.LoginApi;
import lib.base.module.user.log.LoginLogger;
import lib.base.module.user.track.LoginTrackUtils;
import lib.base.module.common.encode.DigitsEncoder;
import lib.base.module.common.ui.DialogUtils;
import lib.base.module.common.ui.StatusBarUtils;
import lib.base.module.common.ui.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Autowired names below are extra keys, so phoneNumber is read from the extra mPhoneNumber.
 */
@Route(path = "/user/signup/studentage")
public class ChildSelectAgeActivity extends BaseActivity {

    public ImageView backButton;
    public TextView confirmText;
    public RecyclerView ageRecyclerView;
    public AgeAdapter ageAdapter;

    public RelativeLayout statusBarLayout;

    /**
     * Positions 0 to 11 hold ages 4 to 15, position 12 holds 3 and position 13 holds 16, as built
     * in initAges.
     */
    public ArrayList<Integer> ageList = new ArrayList<>();
    /**
     * -1 means nothing chosen; login must not run then, because ageList.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public int selectedIndex = -1;
    /**
     * Registration id sent to signUp when IdentityManager reports an empty one.
     */
    public static final String DEFAULT_ID = "917";

    @Autowired(name = "mPhoneNumber")
    public String phoneNumber;
    @Autowired(name = "verifyCode")
    public String verifyCode;
    @Autowired(name = "accountType")
    public int accountType;
    @Autowired(name = "thirdPartyCode")
    public String thirdPartyCode;
    @Autowired(name = "regionCode")
    public String regionCode;
    @Autowired(name = "token")
    public String token;

    public ProgressBar loadingProgress;
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run first: it creates ageAdapter and finds statusBarLayout, which
        // initRecyclerView and applyStatusBarPadding then use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_layout_select_child_age);
        // This transparent color is what applyStatusBarPadding later copies onto the placeholder
        // bar.
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setTranslucent(this, true);
        initViews();
        initAges();
        initRecyclerView();
        applyStatusBarPadding(statusBarLayout, this);
        backButton.setOnClickListener(new BackClickListener2(this));
        confirmText.setOnClickListener(new AgeConfirmClickListener(this));
        LoginManager.addActivity(this);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed before super so its window is not left on a destroyed
        // activity.
        LoginManager.removeActivity(this);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    private void initRecyclerView() {
        // Three columns put the 14 ages in five rows; the last row holds only the under-4 and
        // over-15 cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        ageRecyclerView.setLayoutManager(gridLayoutManager);
        ageRecyclerView.setAdapter(ageAdapter);
        // Holders receive the adapter's listener when created, so it is set here before any holder
        // exists.
        ageAdapter.setItemClickListener(new AgeSelectListener(this));
    }

    private void initViews() {
        backButton = findViewById(R.id.img_login_select_childage_back);
        confirmText = findViewById(R.id.txv_selected_age_login);
        ageRecyclerView = findViewById(R.id.recycleview);
        statusBarLayout = findViewById(R.id.rl_statusbar);
        loadingProgress = findViewById(R.id.progress_login);
        ageAdapter = new AgeAdapter();
    }

    public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.AgeViewHolder> {

        public OnItemClickListener itemClickListener;

        @Override
        public AgeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(ChildSelectAgeActivity.this).inflate(R.layout.m_user_item_select_child_age, viewGroup, false);
            return new AgeViewHolder(view, itemClickListener);
        }

        @Override
        public void onBindViewHolder(AgeViewHolder holder, final int i) {
            // Values outside 4 to 15 are the markers from initAges: position 12 holds 3 and reads
            // 4岁以下, position 13 holds 16 and reads 15岁以上.
            if (ageList.get(i) <= 15 && ageList.get(i) >= 4) {
                holder.ageText.setText(ageList.get(i) + "岁");
            } else if (ageList.get(i) < 4) {
                holder.ageText.setText("4岁以下");
            } else {
                holder.ageText.setText("15岁以上");
            }

            // The enabled state marks the choice, so a change to selectedIndex shows only after
            // the cells are rebound.
            if (selectedIndex == i) {
                holder.ageText.setEnabled(true);
            } else {
                holder.ageText.setEnabled(false);
            }

            // A view keeps a single click listener, so this replaces the one set in the
            // AgeViewHolder constructor.
            holder.itemView.setOnClickListener(new ItemClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return ageList.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public class AgeViewHolder extends RecyclerView.ViewHolder {
            public TextView ageText;

            public AgeViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                ageText = itemView.findViewById(R.id.txv_age);
                itemView.setOnClickListener(new ItemViewClickListener(this, AgeAdapter.this, listener));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(View v, int position);
    }

    private void showLoadingDialog() {
        // Built once and reused; setCancelable(false) keeps back press from closing it while a
        // request runs.
        if (null == loadingDialog) {
            loadingDialog = new Dialog(this, R.style.m_user_TransparentDialogForlBockTouch);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // Showing only when not already visible makes repeated calls harmless.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void showAccountExistsDialog() {
        DialogUtils.showDialog(this, getString(R.string.m_user_text_toast_account_has_regist),
                "登录", new LoginDialogListener(this),
                "取消", new CancelDialogListener(this),
                new AccountExistsDismissListener(this));
    }

    private void showConfirmDialog(String message) {
        DialogUtils.showDialog(ChildSelectAgeActivity.this, message,
                getResources().getString(R.string.lib_framework_detect),
                new DialogConfirmListener2(this),
                getResources().getString(R.string.m_user_text_cancel),
                new DialogCancelListener2(this),
                new DialogDismissListener2(this));
    }

    /**
     * The markers go after the real ages so positions 0 to 11 map directly to ages 4 to 15.
     */
    private void initAges() {
        //4岁以下设置默认值3，15岁以上设置默认值16，用于登录时使用
        for (int age = 4; age <= 15; age++) {
            ageList.add(age);
        }

        ageList.add(3);
        ageList.add(16);
    }

    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return "";

        // Only the last four characters are encoded: an 11-character number gives start 7, and a
        // shorter-than-four number gives start 0 and is encoded whole.
        int suffIndex = Math.max(phone.length() - 4, 0);
        return DigitsEncoder.encode(phone.substring(suffIndex, phone.length()));
    }

    private void showToast(String message) {

        String showToast = message;
        // handleError fills in its own default first, so this fallback applies only to other
        // callers.
        if (TextUtils.isEmpty(message)) {
            showToast = getString(R.string.m_user_text_toast_get_sms_code_error);
        }

        ToastUtils.show(this, R.drawable.m_user_icon_warn, showToast, null);
    }

    private void applyStatusBarPadding(View titleBar, Activity activity) {
        // Sizes the placeholder bar to the status bar height and paints it the window's status bar
        // color; a null view or activity skips this.
        if (titleBar != null && activity != null) {
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight();
            titleBar.setLayoutParams(layoutParams);
            titleBar.setBackgroundColor(activity.getWindow().getStatusBarColor());
        }
    }

    private String getLoginType() {
        // Precedence matches login: with both a token and a third-party code set, the result is
        // oneClickLogin.
        if (!TextUtils.isEmpty(token)) {
            return "oneClickLogin";
        } else if (!TextUtils.isEmpty(thirdPartyCode)) {
            return "wechat";
        } else {
            return "phoneNumber";
        }
    }

    private void navigateToPasswordLogin(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            phoneNumber = "";

        // 统计
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("click_id", "parent_app_signup_click");
        } catch (JSONException ignored) {
        }
        AnalyticsTracker.trackEvent(this, "app_click", extJson);

        // Entry source 2 and the phone go to the password login screen, and finish removes this
        // screen from the back stack.
        RouterHelper.getInstance()
                .build("/user/login/password")
                .withInt("enter_from", 2)
                .withString("phoneNumber", phoneNumber)
                .navigation(this);
        finish();
    }

    private void hideLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void login() {
        // Both the inline progress bar and the blocking dialog are shown; every AgeResultProcessor
        // callback hides both.
        loadingProgress.setVisibility(View.VISIBLE);
        showLoadingDialog();

        // A non-empty token takes the token-only call, which sends no phone, code or region.
        if (!TextUtils.isEmpty(token)) {
            loginWithToken();
        } else {
            String defaultId = DEFAULT_ID;
            String registrationId = TextUtils.isEmpty(IdentityManager.getInstance().getRegistrationId()) ?
                    defaultId : IdentityManager.getInstance().getRegistrationId();
            // The age is sent as text of the list value, e.g. selectedIndex 13 sends 16 and
            // selectedIndex 12 sends 3.
            LoginApi.signUp(phoneNumber, verifyCode, String.valueOf(ageList.get(selectedIndex)),
                    registrationId, IdentityManager.getInstance().getDeviceId(), "", accountType, thirdPartyCode, regionCode,
                    new AgeResultProcessor());
        }
    }

    private void loginWithToken() {
        LoginApi.signUpWithToken(token, String.valueOf(ageList.get(selectedIndex)), new AgeResultProcessor());
    }

    private void trackSignup(String phoneNumber, boolean result) {
        // The event key follows result, and the phone is sent only through maskPhone.
        String eventKey = result ? "parent_app_signup_success"
                : "parent_app_signup_fail";
        AnalyticsEventSender.AnalyticsEvent eventBuilder =
                new AnalyticsEventSender.AnalyticsEvent(eventKey);
        eventBuilder.put("spn", maskPhone(phoneNumber));
        AnalyticsEventSender.send(this, eventBuilder);
    }

    private void handleError(int code, String message) {
        if (TextUtils.isEmpty(message))
            message = getString(R.string.m_user_signUp_failure_defualt);

        // Code 120000 opens the account-exists dialog; every other code, including 0 from a null
        // exception, shows a toast.
        if (code != 120000) {
            showToast(message);
        } else {
            showAccountExistsDialog();
        }

        trackSignup(phoneNumber, false);
    }

    /**
     * Result handler for both signUp and signUpWithToken; each callback first unblocks the screen.
     */
    private class AgeResultProcessor extends ParentResultProcessor<AccountInfo> {
        @Override
        public void onSuccess(AccountInfo info) {
            loadingProgress.setVisibility(View.GONE);
            hideLoadingDialog();
            // Only when save returns true do logging, analytics and
            // LoginManager.handleLoginSuccess run; otherwise a confirm dialog appears and failure
            // is recorded.
            if (AccountInfoSaver.save(info)) {
                LoginLogger.logLoginResult(ChildSelectAgeActivity.this, true, "", getLoginType());
                AnalyticsTracker.track(ChildSelectAgeActivity.this, "app_parent_login");
                LoginLogger.setUserPhone(ChildSelectAgeActivity.this, maskPhone(phoneNumber));
                trackSignup(phoneNumber, true);
                LoginManager.handleLoginSuccess(info, ChildSelectAgeActivity.this);
                LoginTrackUtils.trackSignupResult(true, "");
            } else {
                showConfirmDialog(getString(R.string.m_user_text_exception_visit));
                trackSignup(phoneNumber, false);
                LoginLogger.logSignupResult(ChildSelectAgeActivity.this, false, "账户信息有误");
            }
        }

        @Override
        public boolean onBusinessError(int i, ParentBusinessException e) {
            loadingProgress.setVisibility(View.GONE);
            hideLoadingDialog();
            // With a null exception these defaults remain, so handleError shows the default
            // failure text in a toast.
            int code = 0;
            String message = null;
            if (e != null) {
                code = e.getCode();
                message = e.getMessage();
            }
            handleError(code, message);
            LoginLogger.logSignupResult(ChildSelectAgeActivity.this, false, e == null ? "" : e.getMessage());
            LoginTrackUtils.trackSignupResult(false, e == null ? "" : e.getMessage());
            return false;
        }

        @Override
        public boolean onException(int i, Throwable throwable) {
            // Unlike onBusinessError, nothing is shown to the user here; only tracking and logs
            // record the failure.
            loadingProgress.setVisibility(View.GONE);
            hideLoadingDialog();
            trackSignup(phoneNumber, false);
            LoginLogger.logSignupResult(ChildSelectAgeActivity.this, false, throwable == null ? "" : throwable.getMessage());
            LoginTrackUtils.trackSignupResult(false, throwable == null ? "" : throwable.getMessage());
            return false;
        }
    }

}
