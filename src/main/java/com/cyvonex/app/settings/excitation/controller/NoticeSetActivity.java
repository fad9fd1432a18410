/*
 * Shows and edits a parent's notification settings: app push, WeChat and SMS message switches, a
 * phone-call reminder switch, and which phone number receives calls. loadSwitchInfo fetches both
 * setting groups, and updateMessageSwitches and updatePhoneSwitch turn the server data into row
 * visibility and switch states. Each toggle disables its switch and sends one request. The
 * server's reply redraws the rows; on failure the switch is reverted. Choosing a number uses a
 * wheel overlay fed by the phones and phoneNumbers lists, and a successful change is reported as
 * an analytics event through SensorTracker.
 */
package com.cyvonex.app.settings.excitation.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.base.BaseActivity3;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.sensor.SensorTracker;
import com.cyvonex.app.settings.R;
import com.cyvonex.app.settings.net.api.SettingsApi;
import com.cyvonex.app.settings.net.model.MessageAndPhoneSwitchInfo;
import com.cyvonex.app.settings.net.model.MessageSwitchInfo;
import com.cyvonex.app.settings.net.model.MessageSwitchStatus;
import com.cyvonex.app.settings.net.model.MessageSwitchType;
import com.cyvonex.app.settings.net.model.PhoneSwitchInfo;
import com.cyvonex.app.utils.ui.ToastUtils;
import com.cyvonex.ui.wheelview.view.HeaderBarWheelLayout;
import com.wx.wheelview.a.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the ARouter path below. Loading and error views come from BaseActivity3, which
 * calls onReload to retry.
 */
@Route(path = "/app/settings/noticeset")
public class NoticeSetActivity extends BaseActivity3{

    private LinearLayout llBack;
    private TextView mTitleText;

    private View linearNotificationSettings;
    private View linearPhoneSettings;
    private RelativeLayout appMessageButtonLayout;
    private RelativeLayout weichatMessageButtonLayout;
    private RelativeLayout shortMessageButtonLayout;
    private RelativeLayout phoneNoticeButtonLayout;
    private RelativeLayout phoneNumberButtonLayout;
    private SwitchControlButton appMessageButton;
    private SwitchControlButton weichatMessageButton;
    private SwitchControlButton shortMessageButton;
    private SwitchControlButton phoneNoticeButton;
    private TextView textPhoneNumber;
    private View mBackground;

    private HeaderBarWheelLayout<String> mWheelViewLayout;

    /**
     * Last status the server reported for each message channel. They stay NONE until the first
     * load, and restoreSwitch uses them to put a switch back after a failed update.
     */
    private MessageSwitchStatus parentPushStatus = MessageSwitchStatus.NONE;
    private MessageSwitchStatus weixinStatus = MessageSwitchStatus.NONE;
    private MessageSwitchStatus smsStatus = MessageSwitchStatus.NONE;

    /**
     * Id of the first phone the server marks with state true. It sets the wheel's starting row and
     * is sent in the number-setting event; when no phone is marked, it keeps its previous value.
     */
    private int selectedPhoneId;
    /**
     * phones and phoneNumbers are parallel lists: phoneNumbers.get(i) is phones.get(i).getPhone(),
     * so a wheel index maps straight back to a phone id. Both are filled only when the server
     * returns more than one phone.
     */
    private List<PhoneSwitchInfo.PhonesBean> phones;
    private List<String> phoneNumbers;

    /**
     * 家长APP消息提醒开关状态变化监听器
     */
    private SwitchControlButton.CheckChangeListener appMessageListener = new SwitchControlButton.CheckChangeListener() {
        // The switch already shows the new state when this runs. It is locked against further taps
        // until the request ends, so only one update per channel is in flight.
        @Override
        public void onCheckChanged(SwitchControlButton view, boolean isChecked) {
            MessageSwitchStatus status;
            if (isChecked) {
                status = MessageSwitchStatus.ON;
            } else {
                status = MessageSwitchStatus.OFF;
            }
            appMessageButton.setmIsEnable(false);
            appMessageButton.setOnClickable(false);
            showLoading(true);
            updateMessageSwitch(MessageSwitchType.PARENT_PUSH, status, appMessageButton);
        }
    };

    /**
     * 微信消息提醒开关状态变化监听器
     */
    private SwitchControlButton.CheckChangeListener weichatMessageListener = new SwitchControlButton.CheckChangeListener() {
        @Override
        public void onCheckChanged(SwitchControlButton view, boolean isChecked) {
            MessageSwitchStatus status;
            if (isChecked) {
                status = MessageSwitchStatus.ON;
            } else {
                status = MessageSwitchStatus.OFF;
            }
            weichatMessageButton.setmIsEnable(false);
            weichatMessageButton.setOnClickable(false);
            showLoading(true);
            updateMessageSwitch(MessageSwitchType.WEIXIN, status, weichatMessageButton);
        }
    };

    /**
     * 短信消息提醒开关状态变化监听器
     */
    private SwitchControlButton.CheckChangeListener shortMessageListener = new SwitchControlButton.CheckChangeListener() {
        @Override
        public void onCheckChanged(SwitchControlButton view, boolean isChecked) {
            MessageSwitchStatus status;
            if (isChecked) {
                status = MessageSwitchStatus.ON;
            } else {
                status = MessageSwitchStatus.OFF;
            }
            shortMessageButton.setmIsEnable(false);
            shortMessageButton.setOnClickable(false);
            showLoading(true);
            updateMessageSwitch(MessageSwitchType.SMS, status, shortMessageButton);
        }
    };

    /**
     * 电话提醒开关状态变化监听器
     */
    private SwitchControlButton.CheckChangeListener phoneNoticeListener = new SwitchControlButton.CheckChangeListener() {
        // Same locking as the message switches, but the request goes through updatePhoneSetting
        // with the PHONE_ONOFF type and the status name as the setting.
        @Override
        public void onCheckChanged(SwitchControlButton view, boolean isChecked) {
            phoneNoticeButton.setmIsEnable(false);
            phoneNoticeButton.setOnClickable(false);
            showLoading(true);
            PhoneSwitchInfo.PhoneStatus status;
            if (isChecked) {
                status = PhoneSwitchInfo.PhoneStatus.ON;
            } else {
                status = PhoneSwitchInfo.PhoneStatus.OFF;
            }
            updatePhoneSetting(PhoneSwitchInfo.PhoneType.PHONE_ONOFF.name(), status.name(), phoneNoticeButton);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_settings_layout_notice_setting);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        mTitleText = (TextView) findViewById(R.id.mTitleText);
        mTitleText.setText(getString(R.string.m_settings_notice_title_txt));

        llBack.setOnClickListener(backClickListener);

        linearNotificationSettings = findViewById(R.id.linear_notification_settings);
        linearPhoneSettings = findViewById(R.id.linear_phone_settings);

        appMessageButtonLayout = (RelativeLayout) findViewById(R.id.app_message_button_layout);
        weichatMessageButtonLayout = (RelativeLayout) findViewById(R.id.weichat_message_button_layout);
        shortMessageButtonLayout = (RelativeLayout) findViewById(R.id.short_message_button_layout);
        phoneNoticeButtonLayout = (RelativeLayout) findViewById(R.id.phone_notice_button_layout);
        phoneNumberButtonLayout = (RelativeLayout) findViewById(R.id.phone_number_button_layout);

        appMessageButton = (SwitchControlButton) findViewById(R.id.app_message_button);
        weichatMessageButton = (SwitchControlButton) findViewById(R.id.weichat_message_button);
        shortMessageButton = (SwitchControlButton) findViewById(R.id.short_message_button);
        phoneNoticeButton = (SwitchControlButton) findViewById(R.id.phone_notice_button);
        textPhoneNumber = (TextView) findViewById(R.id.text_phone_number);

        mWheelViewLayout = (HeaderBarWheelLayout) findViewById(R.id.mWheelViewLayout);
        mBackground = findViewById(R.id.mBackground);

        // 背景层拦截点击事件
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        appMessageButton.setCheckChangeListener(appMessageListener);
        weichatMessageButton.setCheckChangeListener(weichatMessageListener);
        shortMessageButton.setCheckChangeListener(shortMessageListener);
        phoneNoticeButton.setCheckChangeListener(phoneNoticeListener);

        // The wheel's header listeners are set before the asynchronous load, so they are ready
        // before any phone row can open it.
        initWheel();
        //加载设置
        loadSwitchInfo();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open number wheel first; only a second press leaves the screen.
        if (mWheelViewLayout.getVisibility() == View.VISIBLE) {
            hideWheel();
        } else {
            super.onBackPressed();
        }
    }

    private void initWheel() {
        mWheelViewLayout.setWheelAdapter(new a_2(this));
        mWheelViewLayout.setTitle("");
        mWheelViewLayout.setOnHeaderLeftButtonClickListener(new HeaderBarWheelLayout.OnHeaderButtonClickListener<String>() {
            @Override
            public void onHeaderButtonClick(View v, int selectedIndex, String item) {
                // The left header button cancels: it hides the overlay and sends no request.
                mWheelViewLayout.setVisibility(View.GONE);
                mBackground.setVisibility(View.GONE);
            }
        });
        mWheelViewLayout.setOnHeaderRightButtonClickListener(new HeaderBarWheelLayout.OnHeaderButtonClickListener<String>() {
            @Override
            public void onHeaderButtonClick(View v, int selectedIndex, String item) {
                // The right header button confirms. It sends the PHONE type with the id at the
                // selected index of phones. The button argument is null because no switch is
                // involved; updatePhoneSetting touches the button only for PHONE_ONOFF.
                showLoading(true);
                updatePhoneSetting(PhoneSwitchInfo.PhoneType.PHONE.name(), String.valueOf(phones.get(selectedIndex).getId()), null);
                hideWheel();
            }
        });
    }

    private void showWheel(int initialSelectedIndex) {
        // The data is set again on each opening, so the wheel always shows the list from the
        // latest server reply.
        mWheelViewLayout.setWheelData(phoneNumbers);
        mWheelViewLayout.setSelection(initialSelectedIndex);
        mWheelViewLayout.setVisibility(View.VISIBLE);
        mBackground.setVisibility(View.VISIBLE);
    }

    private void hideWheel() {
        mWheelViewLayout.setVisibility(View.GONE);
        mBackground.setVisibility(View.GONE);
    }

    /**
     * Rebuilds phoneNumbers in place, in the same order as plist, which keeps the index mapping
     * used by the confirm button.
     */
    private void updatePhoneList(List<PhoneSwitchInfo.PhonesBean> plist) {
        this.phones = plist;
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        } else {
            phoneNumbers.clear();
        }
        for (int i=0; i < plist.size(); i++) {
            phoneNumbers.add(plist.get(i).getPhone());
        }
    }

    /**
     * Shows only the rows for the channels present in mslist and records each reported status. A
     * status other than ON or OFF leaves the switch as it is but is still stored.
     */
    private void updateMessageSwitches(List<MessageSwitchInfo> mslist) {
        if (mslist == null || mslist.isEmpty()) {
            linearNotificationSettings.setVisibility(View.GONE);
        } else {
            linearNotificationSettings.setVisibility(View.VISIBLE);
            // Each channel sets its own flag (SMS 0x0001, WeChat 0x0010, app push 0x0100), so
            // 0x0111 means all three were seen. Example: a list with SMS and PARENT_PUSH gives
            // 0x0101; the WeChat bit is 0, so that row is hidden.
            int indicator = 0;
            for (MessageSwitchInfo sw : mslist) {
                if (sw.getType() == MessageSwitchType.SMS) {
                    shortMessageButtonLayout.setVisibility(View.VISIBLE);
                    indicator |= 0x0001;
                    if (sw.getStatus() == MessageSwitchStatus.ON) {
                        shortMessageButton.switchOn();
                    } else if (sw.getStatus() == MessageSwitchStatus.OFF) {
                        shortMessageButton.switchOff();
                    }
                    smsStatus = sw.getStatus();
                } else if (sw.getType() == MessageSwitchType.WEIXIN) {
                    weichatMessageButtonLayout.setVisibility(View.VISIBLE);
                    indicator |= 0x0010;
                    if (sw.getStatus() == MessageSwitchStatus.ON) {
                        weichatMessageButton.switchOn();
                    } else if (sw.getStatus() == MessageSwitchStatus.OFF) {
                        weichatMessageButton.switchOff();
                    }
                    weixinStatus = sw.getStatus();
                } else if (sw.getType() == MessageSwitchType.PARENT_PUSH) {
                    appMessageButtonLayout.setVisibility(View.VISIBLE);
                    indicator |= 0x0100;
                    if (sw.getStatus() == MessageSwitchStatus.ON) {
                        appMessageButton.switchOn();
                    } else if (sw.getStatus() == MessageSwitchStatus.OFF) {
                        appMessageButton.switchOff();
                    }
                    parentPushStatus = sw.getStatus();
                }
            }
            // Rows made visible by an earlier reply stay visible unless hidden here, so channels
            // missing from this reply must be hidden explicitly.
            if (indicator != 0x0111) {
                if ((indicator & 0x0001) <= 0) {
                    shortMessageButtonLayout.setVisibility(View.GONE);
                }
                if ((indicator & 0x0010) <= 0) {
                    weichatMessageButtonLayout.setVisibility(View.GONE);
                }
                if ((indicator & 0x0100) <= 0) {
                    appMessageButtonLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * A null psi hides the whole phone section. Otherwise the reminder row shows only when the
     * setting type is PHONE_ONOFF, and the number row needs a non-empty phone list.
     */
    private void updatePhoneSwitch(PhoneSwitchInfo psi) {
        if (psi == null) {
            linearPhoneSettings.setVisibility(View.GONE);
        } else {
            linearPhoneSettings.setVisibility(View.VISIBLE);
            PhoneSwitchInfo.SettingBean sb = psi.getSetting();
            if (sb != null) {
                String type = sb.getType();
                if (PhoneSwitchInfo.PhoneType.PHONE_ONOFF.name().equals(type)) {
                    phoneNoticeButtonLayout.setVisibility(View.VISIBLE);
                    if (PhoneSwitchInfo.PhoneStatus.ON.name().equals(sb.getSetting())) {
                        phoneNoticeButton.switchOn();
                    } else if (PhoneSwitchInfo.PhoneStatus.OFF.name().equals(sb.getSetting())) {
                        phoneNoticeButton.switchOff();
                    } else {
                        // An unrecognised setting value shows an error and inverts the switch's
                        // current checked state.
                        ToastUtils.show(this, getResources().getString(R.string.m_settings_text_setting_error));
                        if (phoneNoticeButton.mIsChecked) {
                            phoneNoticeButton.switchOff();
                        } else {
                            phoneNoticeButton.switchOn();
                        }
                    }
                } else {
                    phoneNoticeButtonLayout.setVisibility(View.GONE);
                }
            } else {
                phoneNoticeButtonLayout.setVisibility(View.GONE);
            }

            List<PhoneSwitchInfo.PhonesBean> plist = psi.getPhones();
            if (plist == null || plist.isEmpty()) {
                phoneNumberButtonLayout.setVisibility(View.GONE);
            } else {
                // The number row is shown only while the reminder switch is on. It reads the state
                // left by the branch above.
                phoneNumberButtonLayout.setVisibility(phoneNoticeButton.mIsChecked ? View.VISIBLE : View.GONE);
                // Only a list of two or more numbers gets the arrow and a click handler that opens
                // the wheel. With a single number the row is made non-clickable, and phones is not
                // updated.
                if (plist.size() > 1) {
                    updatePhoneList(plist);
                    textPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m_settings_arrow, 0);
                    phoneNumberButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWheel(findPhoneIndex(selectedPhoneId));
                        }
                    });
                } else {
                    phoneNumberButtonLayout.setClickable(false);
                    textPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // The first phone flagged by isState sets the label and selectedPhoneId. If none
                // is flagged, the label is cleared.
                boolean found = false;
                for (PhoneSwitchInfo.PhonesBean pb : plist) {
                    if (pb.isState()) {
                        textPhoneNumber.setText(pb.getPhone());
                        selectedPhoneId = pb.getId();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    textPhoneNumber.setText("");
                }
            }
        }
    }

    /**
     * Returns the position of the phone with the given id, or 0 when phones is null or the id is
     * absent. Example: ids [7, 12, 30] with selectedPhoneId 12 return 1.
     */
    private int findPhoneIndex(int selectedPhoneId) {
        int index = 0;
        if (phones != null) {
            for (int i=0; i < phones.size(); i++) {
                int id = phones.get(i).getId();
                if (selectedPhoneId == id) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void loadSwitchInfo() {
        showLoading(false);
        // Failures show the base class's network or business error view. From there onReload
        // repeats this request.
        SettingsApi.requestSwitchInfo(new ParentResultProcessor() {
            @Override
            public void onSuccess(Object data) {
                handleSwitchInfo((MessageAndPhoneSwitchInfo) data);
            }

            @Override
            public boolean onException(int tag, Throwable t) {
                showNetErrorView();
                return false;
            }

            @Override
            public boolean onBusinessError(int tag, ParentBusinessException e) {
                showBusinessErrorView();
                return false;
            }

            // Hides the loader, then redraws the message section and the phone section from the
            // one combined reply.
            public void handleSwitchInfo(MessageAndPhoneSwitchInfo wpsw) {
                hideLoading();
                updateMessageSwitches(wpsw.getNotifyManager());
                updatePhoneSwitch(wpsw.getPhoneManager());
            }
        });
    }

    /**
     * Sends one channel's new status. The result handlers unlock the button that made the request,
     * whatever the outcome.
     */
    private void updateMessageSwitch(final MessageSwitchType type, MessageSwitchStatus status,
                                     final SwitchControlButton button) {
        SettingsApi.setMessageSwitch(type.name(), status.name(), new ParentResultProcessor() {
            @Override
            public void onSuccess(Object data) {
                handleMessageSwitches((List<MessageSwitchInfo>) data);
            }

            public void handleMessageSwitches(List<MessageSwitchInfo> mslist) {
                // A null reply records a closed-notification event for this channel and leaves the
                // stored statuses unchanged. A non-null list redraws every message row and
                // refreshes those statuses.
                if (mslist == null) {
                    trackClosedNotice(type);
                } else {
                    updateMessageSwitches(mslist);
                }
                button.setmIsEnable(true);
                button.setOnClickable(true);
                hideLoading();
            }

            @Override
            public boolean onBusinessError(int tag, ParentBusinessException e) {
                // The switch is reset to the last status the server reported. Because of the
                // statuses stored by updateMessageSwitches, the user's unconfirmed change is
                // undone.
                restoreSwitch(type);
                ToastUtils.show(NoticeSetActivity.this, NoticeSetActivity.this.
                        getResources().getString(R.string.m_settings_text_setting_error));
                button.setmIsEnable(true);
                button.setOnClickable(true);
                hideLoading();
                return false;
            }

            @Override
            public boolean onException(int tag, Throwable t) {
                restoreSwitch(type);
                ToastUtils.show(NoticeSetActivity.this, NoticeSetActivity.this.
                        getResources().getString(R.string.m_settings_text_net_error));
                button.setmIsEnable(true);
                button.setOnClickable(true);
                hideLoading();
                return false;
            }
        });
    }

    /**
     * 更新电话提醒开关或者选择的电话号码
     * @param type 电话类型，参照{@linkplain com.cyvonex.app.settings.net.model.PhoneSwitchInfo.PhoneType}
     * @param setting 开关状态或者号码id
     */
    private void updatePhoneSetting(final String type, String setting, final SwitchControlButton button) {
        // The button is used only when type is PHONE_ONOFF; for a number change it is null.
        SettingsApi.setPhoneSetting(type, setting, new ParentResultProcessor() {
            @Override
            public void onSuccess(Object data) {
                handlePhoneSwitch((PhoneSwitchInfo) data);
            }

            public void handlePhoneSwitch(PhoneSwitchInfo psi) {
                // The reply redraws the phone section first, so selectedPhoneId already holds the
                // server's current choice when the number-setting event below reads it.
                updatePhoneSwitch(psi);
                hideLoading();
                if (PhoneSwitchInfo.PhoneType.PHONE_ONOFF.name().equals(type)) {
                    button.setmIsEnable(true);
                    button.setOnClickable(true);
                    if (psi != null && psi.getSetting() != null) {
                        // Records whether the server now reports the reminder as ON, not the
                        // position the user tapped.
                        trackPhoneNoticeSwitch(PhoneSwitchInfo.PhoneStatus.ON.name().equals(psi.getSetting().getSetting()));
                    }
                } else {
                    trackPhoneNumberSetting(NoticeSetActivity.this.selectedPhoneId);
                }
            }

            @Override
            public boolean onBusinessError(int tag, ParentBusinessException e) {
                // On failure only the reminder toggle is inverted back. A failed number choice
                // needs no rollback because the label was not changed before the request.
                if (PhoneSwitchInfo.PhoneType.PHONE_ONOFF.name().equals(type)) {
                    if (button.mIsChecked) {
                        button.switchOff();
                    } else {
                        button.switchOn();
                    }
                    button.setmIsEnable(true);
                    button.setOnClickable(true);
                }
                ToastUtils.show(NoticeSetActivity.this, NoticeSetActivity.this.
                        getResources().getString(R.string.m_settings_text_setting_error));
                hideLoading();
                return false;
            }

            @Override
            public boolean onException(int tag, Throwable t) {
                if (PhoneSwitchInfo.PhoneType.PHONE_ONOFF.name().equals(type)) {
                    if (button.mIsChecked) {
                        button.switchOff();
                    } else {
                        button.switchOn();
                    }
                    button.setmIsEnable(true);
                    button.setOnClickable(true);
                }
                ToastUtils.show(NoticeSetActivity.this, NoticeSetActivity.this.
                        getResources().getString(R.string.m_settings_text_net_error));
                hideLoading();
                return false;
            }
        });
    }

    /**
     * 关闭通知埋点
     */
    private void trackClosedNotice(MessageSwitchType messageSwitchType) {
        // Builds a click event for the app push, SMS and WeChat channels, with the same click_id
        // and a per-channel closed_notiname. Any other type builds nothing, so no event is sent.
        if (messageSwitchType == null) {
            return;
        }
        JSONObject jsonObject = null;
        if (messageSwitchType == MessageSwitchType.PARENT_PUSH) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("click_id", "parent_app_closenotifiation_click");
                jsonObject.put("closed_notiname", "close_appnoti");
            } catch (JSONException e) {
            }
        } else if (messageSwitchType == MessageSwitchType.SMS) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("click_id", "parent_app_closenotifiation_click");
                jsonObject.put("closed_notiname", "close_messagenoti");
            } catch (JSONException e) {
            }
        } else if (messageSwitchType == MessageSwitchType.WEIXIN) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("click_id", "parent_app_closenotifiation_click");
                jsonObject.put("closed_notiname", "close_wechatnoti");
            } catch (JSONException e) {
            }
        }
        if (jsonObject != null) {
            SensorTracker.track(this, "app_click", jsonObject);
        }
    }

    /**
     * 电话通知开关埋点
     * @param isOn 是否打开
     */
    private void trackPhoneNoticeSwitch(boolean isOn) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("trigger_id", "parent_app_phone_notice_switch_change");
            // The status is sent as 1 for on and 0 for off.
            jobj.put("status", isOn ? 1 : 0);
        } catch (JSONException e) {
        }
        SensorTracker.track(this, "app_trigger", jobj);
    }

    /**
     * 手机号码设置埋点
     * @param index 选中号码的id
     */
    private void trackPhoneNumberSetting(int index) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("trigger_id", "parent_app_phone_notice_number_setting");
            // Despite the key name, the value is the phone id, not a wheel position.
            jobj.put("index", index);
        } catch (JSONException e) {
        }
        SensorTracker.track(this, "app_trigger", jobj);
    }

    /**
     * 恢复开关
     */
    private void restoreSwitch(MessageSwitchType messageSwitchType) {
        // Only an ON or OFF stored status is applied. With NONE the switch keeps whatever position
        // the user left it in.
        if (messageSwitchType == MessageSwitchType.PARENT_PUSH) {
            if (parentPushStatus == MessageSwitchStatus.OFF) {
                appMessageButton.switchOff();
            } else if (parentPushStatus == MessageSwitchStatus.ON){
                appMessageButton.switchOn();
            }
        } else if (messageSwitchType == MessageSwitchType.SMS) {
            if (smsStatus == MessageSwitchStatus.OFF) {
                shortMessageButton.switchOff();
            } else if (smsStatus == MessageSwitchStatus.ON){
                shortMessageButton.switchOn();
            }
        } else if (messageSwitchType == MessageSwitchType.WEIXIN) {
            if (weixinStatus == MessageSwitchStatus.OFF) {
                weichatMessageButton.switchOff();
            } else if (weixinStatus == MessageSwitchStatus.ON){
                weichatMessageButton.switchOn();
            }
        }
    }


    @Override
    public void onReload() {
        loadSwitchInfo();
    }

}
