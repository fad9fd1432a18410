/*
 * Shows the login guide screen with two entry buttons and decides how the screen leaves. onCreate
 * binds the views first, then the listeners. The phone button starts the account login flow and
 * closes the screen once a result arrives. The other button routes to /user/login/weixin, but only
 * when a particular package is installed. A new intent that finds a saved token sends the user to
 * /app/diverter, and finish applies an exit animation chosen by the injected animType.
 */
package com.cyvonex.app.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.controller.login.LoginHelper;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import app.nav.RouterManager;

import app.tracking5.LoginEventTracker;

import app.tracking6.LaunchTracker;

import statusbar.StatusBarUtils2;

import account.AccountManager;

import tracking.ClickTrackEvent;

/**
 * 登录引导页
 */
@Route(path = "/user/login/guide", extras = 4)
public class LoginGuideActivity extends BaseActivity {

    public static final String ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Injected from intent extras. Only ANIM_PRESENT changes the exit animation; any other value,
     * including null, gives the slide to the right.
     */
    @Autowired(name = "animType")
    public String animType;

    @Autowired(name = "phoneNumber")
    public String phoneNumber;

    public static final String ANIM_PRESENT = "present";
    public static final String ANIM_RIGHT = "right";

    public LinearLayout loginLayout;
    public TextView mobileButton;
    public TextView weChatButton;

    /**
     * Requires initViews to have run first, since it dereferences all three views.
     */
    public final void initClickListeners() {
        loginLayout.setVisibility(View.VISIBLE);
        weChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If the package is missing, the button hides itself and the click ends after
                // tracking, with no login attempted.
                try {
                    getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    weChatButton.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                LoginEventTracker.trackWxLogin();
                LaunchTracker.trackSignupClick(getApplicationContext());

                ClickTrackEvent.Builder.create("parent_app_login_guide_click")
                        .put("content", "微信登录")
                        .build()
                        .track(LoginGuideActivity.this);

                RouterManager.getInstance().buildPostcard("/user/login/weixin").navigation(LoginGuideActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LoginEventTracker.trackPhoneLogin();
                LaunchTracker.trackLoginClick(getApplicationContext());

                // Passes ANIM_RIGHT as the animation argument; the subscription finishes this
                // screen on each emitted result.
                AccountController.getInstance(LoginGuideActivity.this)
                        .loginLegacy(LoginGuideActivity.this, null, null, ANIM_RIGHT)
                        .subscribe(result -> onLoginSuccess(result));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private void onLoginSuccess(LoginResult result) {
                finish();
            }
        });
    }

    public final void initViews() {
        weChatButton = findViewById(R.id.txv_login_weichat);
        mobileButton = findViewById(R.id.txv_login_mobile);
        loginLayout = findViewById(R.id.ll_login);
    }

    public final boolean isLoggedIn() {
        // A non-empty saved token counts as logged in; a null token counts as empty.
        return !TextUtils.isEmpty(AccountManager.getInstance(this).getToken());
    }

    public final boolean isAppInBackground() {
        return BaseActivityLifecycle.isInBackground();
    }


    public final void redirectToDiverter() {
        // In the background the screen just closes. Otherwise it closes only after the navigation
        // callback reports arrival, so the diverter is already on top.
        if (isAppInBackground()) {
            finish();
        } else {
            RouterManager.getInstance()
                    .buildPostcard("/app/diverter")
                    .navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition runs right after super.finish so that the chosen exit
        // animation applies to this close.
        if (TextUtils.equals(animType, ANIM_PRESENT)) {
            overridePendingTransition(R.anim.m_guide_activity_in_without_anim, R.anim.m_guide_activity_out_to_bottom);
        } else {
            overridePendingTransition(R.anim.m_guide_activity_in_without_anim, R.anim.m_guide_activity_out_to_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_guide_activity_guide);
        // Light status bar icons, no translucency, and color 0, which is fully transparent.
        StatusBarUtils2.setLightMode(this, true);
        StatusBarUtils2.setTranslucent(this, false);
        StatusBarUtils2.setStatusBarColor(this, 0);
        initViews();
        initClickListeners();
        LaunchTracker.trackPageviewLaunch(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a reused instance receiving a new intent checks for login; onCreate does not
        // redirect.
        if(isLoggedIn()) {
            redirectToDiverter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back never closes the guide: the whole task moves to the background and the activity
            // stays alive.
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On every destroy, LoginHelper receives a null result for this activity.
        LoginHelper.getInstance().dispatchLoginResult(this, null);
    }
}
