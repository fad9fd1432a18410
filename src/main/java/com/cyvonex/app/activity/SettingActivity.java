/*
 * Runs the settings screen: navigation rows, three message-channel switches backed by the server,
 * and a local switch that allows downloads over the cellular network. onCreate binds the views,
 * sets the cellular switch from the saved preference, then calls loadMessageSwitches.
 * applyMessageSwitches uses that result to show, check and remember each channel. A channel toggle
 * locks its button and starts SwitchUpdateTask, which calls the API off the main thread. In
 * onPostExecute it either reapplies the server's list, rolls the button back through
 * restoreSwitchStatus, or clears the session, and then unlocks the button. The three status fields
 * hold the last known server state that rollback relies on.
 */
package com.cyvonex.app.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.download.DownloadManager;
import com.cyvonex.app.R;
import com.cyvonex.app.base.AppBaseActivity;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.net.api.ApiCallback;
import com.cyvonex.app.net.repositorys.MessageSwitchRepository;
import com.cyvonex.app.net.repositorys.appbeans.MessageSwitchInfo;
import com.cyvonex.app.user.FinderCache;
import com.cyvonex.app.utils.ConfirmDialogUtils;
import com.cyvonex.app.utils.RouterPaths;
import com.cyvonex.app.utils.StatusBarUtils;
import com.cyvonex.app.utils.ToastUtils;
import com.cyvonex.app.utils.prefs.GuideSpUtils;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.app.view.SwitchControlButton;
import com.cyvonex.android.router.Router;
import com.cyvonex.api.ApiClient;
import com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano.MessageSettingResponse;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.SettingInfo;
import com.cyvonex.tracking.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener, SwitchControlButton.OnCheckChangeListener {
    /**
     * Package-private so the ARouter injector can fill it from the intent's "token" extra.
     * loadMessageSwitches and SwitchUpdateTask send this value, while the cellular preference is
     * keyed by the token cached in FinderCache instead.
     */
    String token;
    private LinearLayout backButton;
    private TextView titleText;
    private RelativeLayout aboutCyvoNexLayout, exchangeConfirmLayout, parentInfoLayout,addressLayout, exitButtonLayout,
            systemDetectLayout;
    private SwitchControlButton appMessageButton, weichatMessageButton, allowDownloadWith4GButton, shortMessageButton;
    private RelativeLayout appMessageButtonLayout, weichatMessageButtonLayout, shortMessageButtonLayout;

    /**
     * Last channel statuses reported by the server. They stay NONE until loaded, and
     * restoreSwitchStatus leaves a button untouched while its field is still NONE.
     */
    private MessageSwitchInfo.MessageSwitchStatus appPushStatus = MessageSwitchInfo.MessageSwitchStatus.NONE;
    private MessageSwitchInfo.MessageSwitchStatus weichatStatus = MessageSwitchInfo.MessageSwitchStatus.NONE;
    private MessageSwitchInfo.MessageSwitchStatus smsStatus = MessageSwitchInfo.MessageSwitchStatus.NONE;

    /**
     * Overlay shown while a channel update is pending. handleResponse hides it whatever the
     * outcome.
     */
    private RelativeLayout loadingLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBarColor(this, R.color.status_color);
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.mTitleText);
        titleText.setText("设置");
        aboutCyvoNexLayout = (RelativeLayout) findViewById(R.id.rl_aboutCyvoNex);
        exchangeConfirmLayout = (RelativeLayout) findViewById(R.id.rl_exchange_confirm);
        backButton.setOnClickListener(this);
        aboutCyvoNexLayout.setOnClickListener(this);
        exchangeConfirmLayout.setOnClickListener(this);
        parentInfoLayout = (RelativeLayout) findViewById(R.id.parent_info_layout);
        parentInfoLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.mine_layout_address);
        addressLayout.setOnClickListener(this);
        exitButtonLayout = (RelativeLayout) findViewById(R.id.exit_button_layout);
        exitButtonLayout.setOnClickListener(this);
        systemDetectLayout = (RelativeLayout) findViewById(R.id.system_detect);
        systemDetectLayout.setOnClickListener(this);
        appMessageButton = (SwitchControlButton) findViewById(R.id.app_message_button);
        weichatMessageButton = (SwitchControlButton) findViewById(R.id.weichat_message_button);
        shortMessageButton = (SwitchControlButton) findViewById(R.id.short_message_button);
        appMessageButton.setCheckChangeListener(this);
        weichatMessageButton.setCheckChangeListener(this);
        shortMessageButton.setCheckChangeListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.setting_loading_layout);
        loadingLayout.setVisibility(View.GONE);

        appMessageButtonLayout = findViewById(R.id.app_message_button_layout);
        weichatMessageButtonLayout = findViewById(R.id.weichat_message_button_layout);
        shortMessageButtonLayout = findViewById(R.id.short_message_button_layout);

        allowDownloadWith4GButton = findViewById(R.id.sallow_download_with_4G_button);
        allowDownloadWith4GButton.setCheckChangeListener(this);
        // The preference is looked up by download-setting key and user token. When downloads are
        // allowed, the switch is enabled and clicks go to the button's own handler. When they are
        // not, the switch is disabled and clicks go to cellularClickListener, so turning it on
        // goes through show4GWarningDialog.
        if(GuideSpUtils.isDownloadAllowed(AppConfig.getInstance(this).downloadSetting,FinderCache.getInstance(this).getToken())){
            allowDownloadWith4GButton.setChecked();
            allowDownloadWith4GButton.setmIsEnable(true);
            allowDownloadWith4GButton.setOnClickListener(allowDownloadWith4GButton);
        }else{
            allowDownloadWith4GButton.setUnchecked();
            allowDownloadWith4GButton.setmIsEnable(false);
            allowDownloadWith4GButton.setOnClickListener(cellularClickListener);
        }
        loadMessageSwitches();
    }


    /**
     * Confirming turns the switch on and saves the choice in both DownloadManager and the per-user
     * preference. It then hands clicks back to the button's own handler so a later tap can switch
     * it off, and sends a tracking event. Cancel and dismiss do nothing, which leaves the switch
     * off.
     */
    private void show4GWarningDialog(){
        DialogUtils.show(this, "\u6e29\u99a8\u63d0\u793a: \u8fd0\u8425\u5546\u7f51\u7edc\u4e0b\u7f13\u5b58\u53ef\u80fd\u4f1a\u5bfc\u81f4\u8d85\u989d\u6d41\u91cf, \u786e\u8ba4\u5f00\u542f?", "\u5f00\u542f"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allowDownloadWith4GButton.setChecked();
                        allowDownloadWith4GButton.setmIsEnable(true);
                        DownloadManager.getInstance().set4GAllowed(true);
                        GuideSpUtils.setDownloadAllowed(AppConfig.getInstance(SettingActivity.this).downloadSetting,FinderCache.getInstance(SettingActivity.this).getToken(),true);
                        allowDownloadWith4GButton.setOnClickListener(allowDownloadWith4GButton);
                        com.cyvonex.tracking.events.Analytics.track(SettingActivity.this, new com.cyvonex.tracking.events.Analytics.AnalyticsEvent("parent_app_settings_4G_switch_click"));
                    }
                }, "\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * A null list leaves the rows as they were, while an empty list hides all three rows. Each
     * returned type shows its row and sets its button only for ON or OFF. The status is stored
     * even when it is neither.
     */
    private void applyMessageSwitches(List<MessageSwitchInfo> switches) {
        if (switches == null) {
            return;
        }
        if (switches.isEmpty()) {
            appMessageButtonLayout.setVisibility(View.GONE);
            weichatMessageButtonLayout.setVisibility(View.GONE);
            shortMessageButtonLayout.setVisibility(View.GONE);
        } else {
            // Each type found sets one bit. For example, a list with PARENT_PUSH and SMS gives
            // 0x100 | 0x1 = 0x101, so only the weichat row is hidden below. A result of 0x111
            // means all three came back and nothing is hidden.
            int mask = 0;
            for (MessageSwitchInfo info : switches) {
                switch (info.getType()) {
                    case PARENT_PUSH:
                        appMessageButtonLayout.setVisibility(View.VISIBLE);
                        mask |= 0x100;
                        if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.ON) {
                            appMessageButton.setChecked();
                        } else if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                            appMessageButton.setUnchecked();
                        }
                        appPushStatus = info.getStatus();
                        break;
                    case WEIXIN:
                        weichatMessageButtonLayout.setVisibility(View.VISIBLE);
                        mask |= 0x10;
                        if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.ON) {
                            weichatMessageButton.setChecked();
                        } else if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                            weichatMessageButton.setUnchecked();
                        }
                        weichatStatus = info.getStatus();
                        break;
                    case SMS:
                        shortMessageButtonLayout.setVisibility(View.VISIBLE);
                        mask |= 0x1;
                        if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.ON) {
                            shortMessageButton.setChecked();
                        } else if (info.getStatus() == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                            shortMessageButton.setUnchecked();
                        }
                        smsStatus = info.getStatus();
                        break;
                }
            }
            // Hide the rows of switch types that the server did not return.
            if (mask != 0x111) {
                // (mask & bit) is either 0 or the positive bit value, so a result of 0 or less
                // means that type was absent from the list.
                if ((mask & 0x1) <= 0) {
                    shortMessageButtonLayout.setVisibility(View.GONE);
                }
                if ((mask & 0x10) <= 0) {
                    weichatMessageButtonLayout.setVisibility(View.GONE);
                }
                if ((mask & 0x100) <= 0) {
                    appMessageButtonLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends one "app_click" tracking event naming which channel was closed. All three cases share
     * the same click_id and differ only in closed_notiname. A null type, or a type without a case,
     * sends nothing.
     */
    private void reportSwitchClosed(MessageSwitchInfo.MessageSwitchType type) {
        if (type == null) {
            return;
        }
        JSONObject paras = null;
        switch (type) {
            case PARENT_PUSH:
                paras = new JSONObject();
                try {
                    paras.put("click_id", "parent_app_closenotifiation_click");
                    paras.put("closed_notiname", "close_appnoti");
                } catch (JSONException ignored) {
                }
                break;
            case WEIXIN:
                paras = new JSONObject();
                try {
                    paras.put("click_id", "parent_app_closenotifiation_click");
                    paras.put("closed_notiname", "close_wechatnoti");
                } catch (JSONException ignored) {
                }
                break;
            case SMS:
                paras = new JSONObject();
                try {
                    paras.put("click_id", "parent_app_closenotifiation_click");
                    paras.put("closed_notiname", "close_messagenoti");
                } catch (JSONException ignored) {
                }
                break;
        }
        if (paras != null) {
            Tracker.track(this, "app_click", paras);
        }
    }

    /**
     * Serves as the cellular switch's click handler while mobile-data downloads are off. It asks
     * for confirmation only if DownloadManager does not already allow them.
     */
    private View.OnClickListener cellularClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!DownloadManager.getInstance().is4GAllowed()){
                show4GWarningDialog();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exchange_confirm:
                Router.getInstance().build("/app/credits/exchange/settings").navigation(this);
                break;
            case R.id.rl_aboutCyvoNex:
                Router.getInstance().build("/app/aboutvipkid").navigation(this);
                break;
            case R.id.parent_info_layout:
                // The parent info and address screens receive their title as a "title" string
                // extra.
                Router.getInstance().build(RouterPaths.PARENT_INFO)
                        .withString("title", getResources().getString(R.string.parent_info_title_text))
                        .navigation(this);
                break;
            case R.id.mine_layout_address:
                Router.getInstance().build(RouterPaths.ADDRESS).withString("title",getString(R.string.str_address)).navigation(this);
                break;
            case R.id.exit_button_layout:
                showExitDialog();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.system_detect:
                Router.getInstance().build("/app/systemdetected").navigation(this);
                break;
        }
    }

    private void showExitDialog() {
        ConfirmDialogUtils.show(this,
                getResources().getString(R.string.exit_attention),
                getResources().getString(R.string.button_sure),
                getResources().getString(R.string.button_cancel),
                new ConfirmDialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Logout happens only after the user confirms. This activity is not
                        // finished here; the login route is simply opened on top.
                        FinderCache.getInstance(SettingActivity.this).logout(true);
                        Router.getInstance().build("/user/login").navigation(SettingActivity.this);
                    }
                });
    }

    @Override
    public void onCheckChanged(SwitchControlButton button, boolean isChecked) {
        // The value sent is whatever the ON or OFF enum's getStatus returns, not a raw boolean.
        int status = isChecked ? MessageSwitchInfo.MessageSwitchStatus.ON.getStatus() : MessageSwitchInfo.MessageSwitchStatus.OFF.getStatus();
        // Buttons are told apart by view id. Each channel locks its button and shows the overlay
        // before starting its own SwitchUpdateTask with its type code, and handleResponse later
        // undoes the lock.
        switch (button.getId()) {
            case R.id.app_message_button:
                appMessageButton.setmIsEnable(false);
                appMessageButton.setOnclickable(false);
                loadingLayout.setVisibility(View.VISIBLE);
                new SwitchUpdateTask(appMessageButton, MessageSwitchInfo.MessageSwitchType.PARENT_PUSH.getType(), status).execute();
                break;
            case R.id.weichat_message_button:
                weichatMessageButton.setmIsEnable(false);
                weichatMessageButton.setOnclickable(false);
                loadingLayout.setVisibility(View.VISIBLE);
                new SwitchUpdateTask(weichatMessageButton, MessageSwitchInfo.MessageSwitchType.WEIXIN.getType(), status).execute();
                break;
            case R.id.short_message_button:
                shortMessageButton.setmIsEnable(false);
                shortMessageButton.setOnclickable(false);
                loadingLayout.setVisibility(View.VISIBLE);
                new SwitchUpdateTask(shortMessageButton, MessageSwitchInfo.MessageSwitchType.SMS.getType(), status).execute();
                break;
            case R.id.sallow_download_with_4G_button:
               // Only switching off is handled here. The switch is disabled, the setting is
               // cleared in DownloadManager and the per-user preference, and clicks go back to
               // cellularClickListener. Switching on is handled by the dialog in
               // show4GWarningDialog.
               if(!isChecked) {
                   allowDownloadWith4GButton.setmIsEnable(false);
                   DownloadManager.getInstance().set4GAllowed(isChecked);
                   GuideSpUtils.setDownloadAllowed(AppConfig.getInstance(SettingActivity.this).downloadSetting,FinderCache.getInstance(SettingActivity.this).getToken(),isChecked);
                   allowDownloadWith4GButton.setOnClickListener(cellularClickListener);
               }
                break;
        }
    }

    /**
     * Sends one channel change on a background thread and handles the result on the main thread.
     * The button is kept so handleResponse can roll it back and unlock it.
     */
    private final class SwitchUpdateTask extends AsyncTask<Void, Void, MessageSettingResponse> {
        private int switchType, switchStatus;
        private SwitchControlButton button;

        private SwitchUpdateTask(SwitchControlButton button, int type, int status) {
            this.switchType = type;
            this.switchStatus = status;
            this.button = button;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected MessageSettingResponse doInBackground(Void... params) {
            return requestSwitch(params);
        }

        /**
         * Any Throwable from building the client or from the call is swallowed and null is
         * returned. handleResponse treats that null as a network error.
         */
        protected MessageSettingResponse requestSwitch(Void... params) {
            MessageSettingResponse result = null;
            try {
                ApiClient client = ApiClient.create(getApplicationContext(), com.cyvonex.app.env.ApiConfig.appKey, com.cyvonex.app.env.ApiConfig.appSecret);
                result = client.updateMessageSetting(token, switchType, switchStatus);
            } catch (Throwable ignored) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(MessageSettingResponse messageSettingResponse) {
            handleResponse(messageSettingResponse);
        }

        /**
         * Status code 4 clears the cached session and 0 counts as success. Any other code rolls
         * back with a settings error toast, and a null response rolls back with a network error
         * toast. Every branch ends by unlocking the button and hiding the overlay, including code
         * 4, which neither rolls back nor shows a toast.
         */
        protected void handleResponse(MessageSettingResponse response) {
            if (response != null) {
                if (response.status.code == 4) {
                    FinderCache.getInstance(SettingActivity.this).clearSession();
                } else if (response.status.code == 0) {
                    // With a settings list, each entry's numeric type and setting is converted to
                    // the enums and the whole list is reapplied. This also refreshes the status
                    // fields used for rollback. When the list is null, only a close tracking event
                    // is sent for the changed type.
                    SettingInfo[] infos = response.settings;
                    MessageSwitchInfo.MessageSwitchType changedSwitch = MessageSwitchInfo.MessageSwitchType.valueOf(switchType);
                    if (infos != null) {
                        List<MessageSwitchInfo> result = new ArrayList<>();
                        for (SettingInfo info : infos) {
                            MessageSwitchInfo messageInfo = new MessageSwitchInfo();
                            messageInfo.setType(MessageSwitchInfo.MessageSwitchType.valueOf(info.type));
                            messageInfo.setStatus(MessageSwitchInfo.MessageSwitchStatus.valueOf(info.setting));
                            result.add(messageInfo);
                        }
                        applyMessageSwitches(result);
                    } else {
                        reportSwitchClosed(changedSwitch);
                    }
                } else {
                    // The button's view id selects which status field restoreSwitchStatus uses.
                    restoreSwitchStatus(button.getId());
                    ToastUtils.show(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.text_setting_error));
                }
            } else {
                restoreSwitchStatus(button.getId());
                ToastUtils.show(SettingActivity.this, SettingActivity.this.getResources().getString(R.string.text_net_error));
            }
            button.setmIsEnable(true);
            button.setOnclickable(true);
            loadingLayout.setVisibility(View.GONE);
            super.onPostExecute(response);

        }
    }

    private void loadMessageSwitches() {
        // Both error paths hide all three rows, so a failed load shows no channel switches. They
        // return different booleans: true for server errors and false for network errors.
        MessageSwitchRepository.fetchMessageSwitches(token, new ApiCallback<List<MessageSwitchInfo>>() {
            @Override
            public void onSuccess(List<MessageSwitchInfo> messageSwitches) {
                applyMessageSwitches(messageSwitches);
            }

            @Override
            public boolean onServerError(int statusCode, ApiError error) {
                appMessageButtonLayout.setVisibility(View.GONE);
                weichatMessageButtonLayout.setVisibility(View.GONE);
                shortMessageButtonLayout.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onNetworkError(IOException exception) {
                appMessageButtonLayout.setVisibility(View.GONE);
                weichatMessageButtonLayout.setVisibility(View.GONE);
                shortMessageButtonLayout.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Returns a button to the last server status. If that status is NONE or any value other than
     * ON or OFF, the button is left where the user put it.
     */
    private void restoreSwitchStatus(int buttonId) {
        switch (buttonId) {
            case R.id.app_message_button:
                if (appPushStatus == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                    appMessageButton.setUnchecked();
                } else if (appPushStatus == MessageSwitchInfo.MessageSwitchStatus.ON) {
                    appMessageButton.setChecked();
                }
                break;
            case R.id.weichat_message_button:
                if (weichatStatus == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                    weichatMessageButton.setUnchecked();
                } else if (weichatStatus == MessageSwitchInfo.MessageSwitchStatus.ON) {
                    weichatMessageButton.setChecked();
                }
                break;
            case R.id.short_message_button:
                if (smsStatus == MessageSwitchInfo.MessageSwitchStatus.OFF) {
                    shortMessageButton.setUnchecked();
                } else if (smsStatus == MessageSwitchInfo.MessageSwitchStatus.ON) {
                    shortMessageButton.setChecked();
                }
                break;
        }
    }
}
