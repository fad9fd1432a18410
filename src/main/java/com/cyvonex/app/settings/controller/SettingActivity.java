/*
 * Main settings screen. onCreate creates a SettingsNativeView. For a logged-in user it first
 * renders server-driven setting groups from the cached JSON, then fetches fresh groups and renders
 * again on success. A logged-out user gets only the native view. refreshSettingItems caches a
 * non-empty list, replaces every child of settingsLayout with the groups and puts the native view
 * back at the end. Calendar sync runs through a permission check first. Logout calls
 * AccountController and then navigates to the diverter route once a login result is emitted. The
 * switch-info helpers keep a JSON cache with an md5 beside it for change detection.
 */
package com.cyvonex.app.settings.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.lib.calendar.CourseToCalendarManager;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.settings.R;
import com.cyvonex.app.settings.net.bean.FastAppSettingBean;
import com.cyvonex.app.settings.net.model.SettingSwitchInfo;
import com.cyvonex.app.settings.view.ItemLinearLayout;
import com.cyvonex.app.settings.view.SettingItemView;
import com.cyvonex.app.settings.view.SettingsNativeView;
import com.cyvonex.app.settings.view.SettingsNetworkView;

import security.Md5Utils;

import ui.DialogHelper;
import ui.DensityUtils;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.settings3.SettingInfoStore;
import app.settings3.JsonUtils;

import app.nav.RouterManager;

import permission.PermissionUtils;

import app.preferences2.PreferenceDecoder;
import app.preferences2.PreferenceEncoder;

import app.settings2.SettingsRepository;

import app.settings.ParentSettingTracker;

import app.permission2.PermissionHelper;

import account.AccountManager;

import rx.functions.Action1;

@Route(path = "/app/settings")
public class SettingActivity extends BaseActivity {

    public LinearLayout settingsLayout;
    public LinearLayout backLayout;
    public TextView titleText;
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public RelativeLayout exitButtonLayout;
    /**
     * Only asks for confirmation; the logout itself runs from the dialog's positive button.
     */
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            showLogoutDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Created once in onCreate and attached only through addNativeView. refreshSettingItems checks
     * getParent before attaching it again, because adding a View that still has a parent throws
     * IllegalStateException.
     */
    public SettingsNativeView settingsNativeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_settings_activity_setting);
        settingsLayout = (LinearLayout) findViewById(R.id.ll_setting);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.mTitleText);
        titleText.setText("设置");
        backLayout.setOnClickListener(backClickListener);

        exitButtonLayout = (RelativeLayout) findViewById(R.id.exit_button_layout);
        exitButtonLayout.setOnClickListener(exitClickListener);

        settingsNativeView = new SettingsNativeView(this);
        // Cached groups render at once so the page is filled while the request runs; a successful
        // fetch then replaces them through the same refreshSettingItems path.
        if (isLoggedIn()) {
            refreshSettingItems(loadCachedFastSettings());
            fetchFastSettings();
        } else {
            // Without a user id no server groups are loaded, and the native view is the only
            // content.
            addNativeView();
        }

        ParentSettingTracker.trackSettingPageView(this);

        // The native view's calendar row starts the permission-then-sync flow in
        // checkCalendarPermission.
        settingsNativeView.setOnCourseToCalendarClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkCalendarPermission();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void addNativeView() {
        settingsLayout.addView(settingsNativeView);
    }

    public final void checkCalendarPermission() {
        // Both calendar read and write are requested together. The sync starts at once when
        // hasPermissions reports them granted; otherwise the prompt is tracked and a request is
        // made.
        String[] mPermissionList = new String[]{Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
        if (PermissionUtils.hasPermissions(this, mPermissionList)) {
            syncCourseToCalendar();
        } else {
            ParentSettingTracker.trackCalendarSyncPageView(this);
            PermissionHelper.requestPermissions(this, mPermissionList, new OnRequestPermissionResult() {
                @Override
                public void onPermissionRequestSuccess() {
                    syncCourseToCalendar();
                }

                @Override
                public void onPermissionRequestDenied() {
                    // A plain denial does nothing, so the user can tap the calendar row again to
                    // be asked again.
                    return;
                }

                @Override
                public void onPermissionRequestNeverAskAgain() {
                    // Once the system will no longer show the prompt, the only route left is the
                    // app details page, offered by a dialog whose positive button calls
                    // openAppSettings.
                    final String title = "开启同步日历提示";
                    DialogHelper.showAlertDialogWithDismiss(SettingActivity.this, title,
                            "此操作需要获取手机日历权限\n设置>隐私>日历>LingoStar-选择开启",
                            "去设置", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    ParentSettingTracker.trackCalendarSyncSetClick(SettingActivity.this);
                                    openAppSettings();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, "稍后再说", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    ParentSettingTracker.trackCalendarSyncLaterClick(SettingActivity.this);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                }
            });
        }
    }

    public final void syncCourseToCalendar() {
        // A new manager is made for each sync. onFile is its failure callback and shows the shared
        // network-error toast; onSuccess tracks the sync and confirms it with a toast.
        CourseToCalendarManager courseToCalendarManager = new CourseToCalendarManager();
        courseToCalendarManager.syncCalendar(this, new CourseToCalendarManager.SyncLiseteter() {
            @Override
            public void onFile() {
                ToastUtils.showToast(SettingActivity.this,
                        getResources().getString(com.cyvonex.app.framework.R.string.lib_framework_net_error_toast));
            }

            @Override
            public void onSuccess() {
                ParentSettingTracker.trackCalendarSyncSuccess(SettingActivity.this);
                ToastUtils.showToast(SettingActivity.this, "课表已同步至手机日历");
            }
        });
    }

    public final void openAppSettings() {
        // Opens the system app-details page for this package, addressed by a package: scheme Uri;
        // the extra and category travel with the intent.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    /**
     * A null or empty list leaves the current items and the cache as they are. Example: two cached
     * groups render as two ItemLinearLayouts followed by the native view. A fetched list of three
     * then removes all three children, adds three groups and re-adds the native view last.
     */
    public void refreshSettingItems(ArrayList<FastAppSettingBean> settingBeanList) {
        //获取的settings数据不为空
        if (settingBeanList != null && settingBeanList.size() > 0) {
            // Saved before rendering, so the cache is rewritten even when the list itself came
            // from the cache.
            SettingInfoStore.saveFastAppSetting(getApplicationContext(), JsonUtils.toJson(settingBeanList));
            //删除所有设置项，重新动态添加
            if (settingsLayout.getChildCount() > 0) {
                settingsLayout.removeAllViews();
            }
            addFastSettingItems(settingBeanList);
        }
        // After removeAllViews the native view has no parent, so this re-adds it below the groups;
        // when nothing was removed it is not added twice.
        if (settingsNativeView.getParent() == null) {
            addNativeView();
        }
    }

    public final boolean isLoggedIn() {
        // Logged in means a non-empty user id; TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(AccountManager.getInstance(this).getUserId());
    }

    public final ArrayList<FastAppSettingBean> loadCachedFastSettings() {
        String settingsJson = SettingInfoStore.getFastAppSetting(getApplicationContext());
        // refreshSettingItems accepts a null or empty result here, so a missing cache simply shows
        // the native view.
        return JsonUtils.fromJsonList(settingsJson);
    }

    public final void fetchFastSettings() {
        // Only onSuccess renders. The two error handlers do nothing and return false, which leaves
        // the cached rendering on screen.
        SettingsRepository.loadFastAppSettings(AccountManager.getInstance(this).getToken(), new ParentResultProcessor<ArrayList<FastAppSettingBean>>() {
            @Override
            public boolean onBusinessError(int actionId, ParentBusinessException e) {
                return false;
            }

            @Override
            public void onSuccess(ArrayList<FastAppSettingBean> settingBeanList) {
                refreshSettingItems(settingBeanList);
            }

            @Override
            public boolean onException(int actionId, Throwable e) {
                return false;
            }
        });
    }

    /**
     * One ItemLinearLayout is built per group. Groups that are null or have a null item list add
     * no container to settingsLayout.
     */
    public final void addFastSettingItems(ArrayList<FastAppSettingBean> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ItemLinearLayout itemLinearLayout = new ItemLinearLayout(this);
            if (list.get(i) != null && list.get(i).getItem() != null) {
                ArrayList<FastAppSettingBean.Item> subItemList = list.get(i).getItem();
                for (int j = 0; j < subItemList.size(); j++) {
                    SettingItemView settingItem = new SettingItemView(this);
                    settingItem.bindData(subItemList.get(j));
                    View lineView = settingItem.findViewById(R.id.line);
                    //一组item的最后一项无底部分割线
                    if (j == subItemList.size() - 1) {
                        lineView.setVisibility(View.GONE);
                    }
                    itemLinearLayout.addItemView(settingItem);
                }
                settingsLayout.addView(itemLinearLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsNativeView != null) {
            settingsNativeView.onResume();
        }

        // Re-evaluated on every resume, so a login state that changed while this screen was
        // stopped shows up when it returns.
        if (isLoggedIn()) {
            exitButtonLayout.setVisibility(View.VISIBLE);
        } else {
            exitButtonLayout.setVisibility(View.GONE);
        }
    }

    public final void showLogoutDialog() {
        String string1 = getResources().getString(R.string.m_settings_exit_attention);
        String positiveString = getResources().getString(R.string.m_settings_button_sure);
        String neutralString = getResources().getString(R.string.m_settings_button_cancel);

        DialogHelper.showAlertDialog(this, string1, positiveString, new DialogInterface.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // logout is called first and getLoginResult is subscribed to next; navigation to
                // the diverter route happens only when that observable emits a LoginResult.
                AccountController.getInstance(SettingActivity.this).logout(true);
                AccountController.getInstance(SettingActivity.this).getLoginResult(SettingActivity.this).subscribe(new Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        RouterManager.getInstance().buildPostcard("/app/diverter").navigation(SettingActivity.this);
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        }, neutralString, null, null);
    }

    public final void cacheSwitchInfo(List<SettingSwitchInfo> list) {
        // A null or empty list is stored as the empty string, and its md5 is saved next to it so
        // isSettingsUnchanged compares like with like.
        String jsonList = "";
        if (list != null && 0 != list.size()) {
            Gson gson = new Gson();
            String preFilterList = PreferenceEncoder.listToPreference(gson, SettingSwitchInfo.class, list);
            jsonList = preFilterList;
        }
        SettingInfoStore.saveSettings(this, jsonList);
        SettingInfoStore.saveMd5(this, Md5Utils.md5(jsonList));
    }

    public final List<SettingSwitchInfo> loadCachedSwitches(Context context) {
        String json = SettingInfoStore.getSettings(context);
        // Returns null when nothing is cached; otherwise decodes with the PreferenceDecoder that
        // matches cacheSwitchInfo's PreferenceEncoder.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return PreferenceDecoder.listFromPreference(gson, SettingSwitchInfo.class, json);


    }

    // True when the md5 of the serialized list equals the cached md5
    public final boolean isSettingsUnchanged(List<SettingSwitchInfo> list) {
        // Serializes exactly as cacheSwitchInfo does, so an unchanged list yields the same md5.
        // Null and empty lists map to the same string and so count as equal.
        String settingsJsonUpToNow = "";
        if (list != null && list.size() != 0) {
            Gson gson = new Gson();
            String listStr = PreferenceEncoder.listToPreference(gson, SettingSwitchInfo.class, list);
            settingsJsonUpToNow = listStr;
        }
        return Md5Utils.md5(settingsJsonUpToNow).equals(SettingInfoStore.getMd5(this));

    }

    public final void addNetworkViews(List<SettingSwitchInfo> settingSwitchInfoList) {
        if (settingSwitchInfoList == null) {
            return;
        }
        // Entries that are null or lack a primary title are skipped. Each remaining entry appends
        // one SettingsNetworkView after whatever settingsLayout already holds.
        for (SettingSwitchInfo switchInfo : settingSwitchInfoList) {

            if (switchInfo == null || TextUtils.isEmpty(switchInfo.getPrmyTitle())) {
                continue;
            }
            SettingsNetworkView settingsNetworkView = new SettingsNetworkView(this);
            settingsNetworkView.setData(switchInfo.getPrmyTitle(), switchInfo.getUrl());
            settingsLayout.addView(settingsNetworkView);

        }
    }

    public final View createSpacerView() {
        // Full-width blank view 150dp tall, converted to pixels for the screen density; the caller
        // decides where to place it.
        View view = new View(this);
        view.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(this, 150.0F)));
        return view;
    }

}
