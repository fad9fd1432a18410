/*
 * Settings screen for four promotional switches plus a row that opens the system notification
 * settings. onCreate inflates the layout, wires the back button and title, then runs five init
 * methods. Each init method looks up a view, sets its starting state from AppPrefs and attaches a
 * listener. Every switch listener writes the new state back to AppPrefs and then reports a
 * tracking event made of a label and an on/off state string. onResume refreshes the notification
 * status text, so returning from system settings shows the current state.
 */
package com.cyvonex.app.settings.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.settings.R;

import app.prefs2.AppPrefs;

import app.settings.ParentSettingTracker;

import notification.NotificationHelper;

@Route(path = "/app/adcommend")
public class AdcommendSettingActivity extends BaseActivity {

    /**
     * The four labels below name the switch in each tracking event, so the events can be told
     * apart; the two STATE strings carry the new position.
     */
    public static final String SPLASH_AD_LABEL = "开屏广告";
    public static final String ACTIVITY_POPUP_LABEL = "活动弹屏";
    public static final String BANNER_AD_LABEL = "banner广告";
    public static final String RECOMMEND_TEACHER_LABEL = "推荐老师";
    public static final String STATE_ON = "开启";
    public static final String STATE_OFF = "关闭";

    /**
     * Views are assigned in onCreate and its init methods; they stay null until onCreate has run.
     */
    public TextView titleText;
    public TextView notificationStatusText;
    public SwitchControlButton advertisementSwitch;
    public SwitchControlButton actionSwitch;
    public SwitchControlButton bannerSwitch;
    public SwitchControlButton teacherRecommendSwitch;
    public RelativeLayout notificationLayout;

    public LinearLayout backLayout;
    /**
     * finish only schedules closing the screen, so the click is still handed to the analytics
     * helper afterwards.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_settings_activity_adcommend_setting);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(backClickListener);

        titleText = (TextView) findViewById(R.id.mTitleText);
        titleText.setText("广告及推送管理");

        // notificationStatusText must be assigned here, because onResume reads it, and onCreate
        // always runs before the first onResume.
        initNotificationSetting();
        initAdvertisementSwitch();
        initActionSwitch();
        initBannerSwitch();
        initTeacherRecommendSwitch();
    }

    /**
     * Stores the status text view for onResume and makes a tap anywhere on the notification row
     * call NotificationHelper.openNotificationSettings with this activity.
     */
    public final void initNotificationSetting() {
        notificationStatusText = (TextView) findViewById(R.id.txv_open_notification_setting);
        notificationLayout = (RelativeLayout) findViewById(R.id.rl_notification);
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NotificationHelper.openNotificationSettings(AdcommendSettingActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initAdvertisementSwitch() {
        advertisementSwitch = (SwitchControlButton) findViewById(R.id.scb_allow_Advertisement);
        // The starting state is applied before the listener is attached, so opening or closing the
        // button here cannot write preferences or send tracking events through this listener.
        if (AppPrefs.isOpenAdvertisement(this)) {
            advertisementSwitch.openButton();
        } else {
            advertisementSwitch.closeButton();
        }
        advertisementSwitch.setCheckChangeListener(new SwitchControlButton.CheckChangeListener() {
            @Override
            public void doCheckChange(SwitchControlButton switchControlButton, boolean checkedState) {
                // Each branch writes the preference first and tracks second, so the stored value
                // changes before any tracking work runs.
                if (checkedState) {
                    AppPrefs.setOpenAdvertisement(AdcommendSettingActivity.this, true);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, SPLASH_AD_LABEL, STATE_ON);
                } else {
                    AppPrefs.setOpenAdvertisement(AdcommendSettingActivity.this, false);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, SPLASH_AD_LABEL, STATE_OFF);
                }

            }
        });
    }

    /**
     * Same pattern as initAdvertisementSwitch, backed by the action preference and reported with
     * the popup label.
     */
    public final void initActionSwitch() {
        actionSwitch = (SwitchControlButton) findViewById(R.id.scb_allow_action);
        if (AppPrefs.isOpenAction(this)) {
            actionSwitch.openButton();
        } else {
            actionSwitch.closeButton();
        }
        actionSwitch.setCheckChangeListener(new SwitchControlButton.CheckChangeListener() {
            @Override
            public void doCheckChange(SwitchControlButton switchControlButton, boolean checkedState) {
                if (checkedState) {
                    AppPrefs.setOpenAction(AdcommendSettingActivity.this, true);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, ACTIVITY_POPUP_LABEL, STATE_ON);
                } else {
                    AppPrefs.setOpenAction(AdcommendSettingActivity.this, false);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, ACTIVITY_POPUP_LABEL, STATE_OFF);
                }

            }
        });
    }

    /**
     * Same pattern as initAdvertisementSwitch, backed by the banner preference and reported with
     * the banner label.
     */
    public final void initBannerSwitch() {
        bannerSwitch = (SwitchControlButton) findViewById(R.id.scb_allow_banner);
        if (AppPrefs.isOpenBanner(this)) {
            bannerSwitch.openButton();
        } else {
            bannerSwitch.closeButton();
        }
        bannerSwitch.setCheckChangeListener(new SwitchControlButton.CheckChangeListener() {
            @Override
            public void doCheckChange(SwitchControlButton switchControlButton, boolean checkedState) {
                if (checkedState) {
                    AppPrefs.setOpenBanner(AdcommendSettingActivity.this, true);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, BANNER_AD_LABEL, STATE_ON);
                } else {
                    AppPrefs.setOpenBanner(AdcommendSettingActivity.this, false);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, BANNER_AD_LABEL, STATE_OFF);
                }

            }
        });
    }

    /**
     * Same pattern as initAdvertisementSwitch, backed by the recommended-teacher preference and
     * reported with the teacher label.
     */
    public final void initTeacherRecommendSwitch() {
        teacherRecommendSwitch = (SwitchControlButton) findViewById(R.id.scb_allow_teacher_Recommend);
        if (AppPrefs.isOpenRecommendTeacher(this)) {
            teacherRecommendSwitch.openButton();
        } else {
            teacherRecommendSwitch.closeButton();
        }
        teacherRecommendSwitch.setCheckChangeListener(new SwitchControlButton.CheckChangeListener() {
            @Override
            public void doCheckChange(SwitchControlButton switchControlButton, boolean checkedState) {
                if (checkedState) {
                    AppPrefs.setOpenRecommendTeacher(AdcommendSettingActivity.this, true);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, RECOMMEND_TEACHER_LABEL, STATE_ON);
                } else {
                    AppPrefs.setOpenRecommendTeacher(AdcommendSettingActivity.this, false);
                    ParentSettingTracker.trackAdvertisingSwitch(AdcommendSettingActivity.this, RECOMMEND_TEACHER_LABEL, STATE_OFF);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, because the user can change the setting in the
        // system screen opened from the notification row and then come back here.
        if (NotificationHelper.isNotificationEnabled(this)) {
            notificationStatusText.setText("已打开");
        } else {
            notificationStatusText.setText("已关闭");
        }
    }

}
