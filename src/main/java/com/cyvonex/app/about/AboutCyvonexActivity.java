/*
 * Shows an about screen with the installed version and two rows: one opens the about page in the
 * in-app browser, the other runs a manual upgrade check. Upgrade state comes from the stored last
 * upgrade info, which updateVersionText compares with the installed version code to pick the tip
 * text and the new-version badge. A manual check goes from the version-check click listener to
 * UpgradeChecker, and its result comes back through upgradeCheckCallback. progressBar and
 * arrowImage swap visibility while a check is in flight. The version-check row and the whole check
 * path apply only while an account token exists, and onResume syncs the row again each time the
 * screen returns.
 */
package com.cyvonex.app.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.upgrade.api.UpgradeCheckCallback;
import com.cyvonex.app.upgrade.api.UpgradeChecker;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import analytics3.ClickTracker;

import app.ui2.NumberUtils;
import ui.ToastUtils;

import app.nav.RouterManager;

import account.AccountManager;
import account.AccountManager2;

import app.upgrade2.UpgradePrefs;

@Route(path = "/app/aboutvipkid")
public class AboutCyvonexActivity extends BaseActivity {

    /**
     * Built once when the activity instance is created, so it uses whatever host APIConfig holds
     * at that moment.
     */
    public String aboutUrl = APIConfig.sHost + "/about";

    public LinearLayout llBack;
    public TextView titleText;
    public RelativeLayout aboutUsLayout;
    public RelativeLayout versionCheckLayout;
    public TextView versionTip;
    public TextView versionName;

    public ImageView upgradeNewTip;
    public ProgressBar progressBar;
    public ImageView arrowImage;

    /**
     * Both outcomes are ignored if the token is gone by the time the check ends. On success the
     * stored upgrade info is read again so the tip and badge match the new result. On error only
     * the spinner is swapped back to the arrow, and the old tip stays.
     */
    public UpgradeCheckCallback upgradeCheckCallback = new UpgradeCheckCallback() {
        @Override
        public void onCheckSuccess(boolean hasNew) {
            if (!isLoggedIn(AboutCyvonexActivity.this)) {
                return;
            }
            if (!hasNew) {
                ToastUtils.showToast(AboutCyvonexActivity.this, "当前为最新版本");
            }

            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            refreshVersionText(AboutCyvonexActivity.this);
        }

        @Override
        public void onCheckError() {
            if (!isLoggedIn(AboutCyvonexActivity.this)) {
                return;
            }
            ToastUtils.showToast(AboutCyvonexActivity.this, getString(R.string.m_about_text_serverError));

            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * A null or empty token counts as logged out; every login test on this screen goes through
     * here.
     */
    public final boolean hasLoginToken() {
        AccountManager2 accountManager = AccountManager.getInstance(this);
        String token = accountManager.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    /**
     * Example: installed code 120 and stored version 125 give the new-version tip with the stored
     * version name and show the badge. 125 against 125, or a negative installed code, give the
     * up-to-date tip and hide the badge. With no stored info only the tip text is set.
     */
    public final void updateVersionText() {
        String upgradeSource = UpgradePrefs.getLastUpgradeInfo(this);
        Gson gson = new Gson();
        UpgradeInfo upgradeInfo = gson.fromJson(upgradeSource, UpgradeInfo.class);

        if (upgradeInfo == null) {
            versionTip.setText("当前为最新版本");
        } else {
            long localVersionCode = NumberUtils.parseLong(IdentityManager.getInstance().getVersionCode());
            if (localVersionCode >= 0 && localVersionCode < NumberUtils.parseLong(upgradeInfo.getVersion())) {
                versionTip.setText("有新版本 V" + upgradeInfo.getVersionName());
                upgradeNewTip.setVisibility(View.VISIBLE);
            } else {
                upgradeNewTip.setVisibility(View.GONE);
                versionTip.setText("当前为最新版本");
            }
        }
    }

    /**
     * These static helpers only forward to instance members; the anonymous listeners and the
     * callback reach the activity's state through them.
     */
    public static boolean isLoggedIn(AboutCyvonexActivity activity) {
        return activity.hasLoginToken();
    }

    public static ProgressBar getProgressBar(AboutCyvonexActivity activity) {
        return activity.progressBar;
    }

    public static ImageView getArrowImage(AboutCyvonexActivity activity) {
        return activity.arrowImage;
    }

    public static void refreshVersionText(AboutCyvonexActivity activity) {
        activity.updateVersionText();
    }

    public static String getAboutUrl(AboutCyvonexActivity activity) {
        return activity.aboutUrl;
    }

    public static UpgradeCheckCallback getUpgradeCallback(AboutCyvonexActivity activity) {
        return activity.upgradeCheckCallback;
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public View.OnClickListener aboutUsClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            RouterManager.getInstance().buildPostcard("/app/browser")
                    .withString("url", getAboutUrl(AboutCyvonexActivity.this))
                    .withString("title", getString(R.string.m_about_about_us_text))
                    .navigation(AboutCyvonexActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * The manual-check click is tracked before any test, so it is counted even when the check is
     * skipped. The view auto-track call is repeated on each exit path so every click is reported
     * once.
     */
    public View.OnClickListener versionCheckClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // 此处是检查更新按钮被点击 添加埋点
            ClickTracker.track(AboutCyvonexActivity.this, new ClickTracker.ClickEvent("parent_app_version_check_manually_check_click"));

            if (!isLoggedIn(AboutCyvonexActivity.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            UpgradeChecker updChecker = UpgradeChecker.getInstance(AboutCyvonexActivity.this);
            // A check already in flight is not started again; its callback will update the row.
            if (updChecker.isChecking()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The spinner replaces the arrow right after the check starts and is swapped back in
            // the callback.
            updChecker.checkUpgrade(getUpgradeCallback(AboutCyvonexActivity.this));
            getProgressBar(AboutCyvonexActivity.this).setVisibility(View.VISIBLE);
            getArrowImage(AboutCyvonexActivity.this).setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound here before onResume runs, and onResume reads versionCheckLayout,
        // progressBar and arrowImage.
        setContentView(R.layout.m_about_layout_aboutvipkid);

        llBack = findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.mTitleText);
        titleText.setText("关于VIPKID");
        aboutUsLayout = findViewById(R.id.rl_aboutUs);
        versionCheckLayout = findViewById(R.id.rl_version_check);
        versionTip = findViewById(R.id.version_tip);
        versionName = findViewById(R.id.version_name);
        llBack.setOnClickListener(backClickListener);
        aboutUsLayout.setOnClickListener(aboutUsClickListener);
        versionCheckLayout.setOnClickListener(versionCheckClickListener);

        progressBar = findViewById(R.id.progress_bar);
        arrowImage = findViewById(R.id.img_arrow_versioncheck);
        upgradeNewTip = findViewById(R.id.img_upgrade_new_tip);

        // The displayed name is the installed version; the tip beside it is set separately in
        // onResume.
        String versionStr = IdentityManager.getInstance().getVersionName();
        versionName.setText("V" + versionStr);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a token the version row is hidden and no stored upgrade info is read.
        if (!hasLoginToken()) {
            versionCheckLayout.setVisibility(View.GONE);
            return;
        }

        versionCheckLayout.setVisibility(View.VISIBLE);
        updateVersionText();

        UpgradeChecker updChecker = UpgradeChecker.getInstance(this);
        // Brings the spinner back when a check started by an earlier click is still running.
        if (updChecker.isChecking()) {
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
        }
    }
}
