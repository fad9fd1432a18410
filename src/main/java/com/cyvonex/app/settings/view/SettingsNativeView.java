/*
 * Builds the settings screen as a vertical list inflated from one layout: a mobile-network
 * download switch, a switch letting teachers view the child's videos, a system-check row, an
 * image-cache row and an about row. Each switch takes its first state from a local store in
 * initView. A tap on a switch either toggles it directly or goes to a listener that shows a
 * confirmation dialog first, and the view swaps between these as the state changes. Authorization
 * changes are uploaded by saveVideoAuthorizationStatus, and the local store is updated only when
 * the server reports success; showAuthorizeVideo pulls the server value into both the store and
 * the switch. The host is expected to call onResume to refresh row visibility and the new-version
 * marker, and dialogs cast the context to Activity, so the view must be created with an Activity
 * context.
 */
package com.cyvonex.app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.view.SwitchControlButton;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.settings.R;
import com.cyvonex.app.settings.net.bean.VideoAuthorizationStatus;
import com.cyvonex.app.settings.net.model.MessageSwitchStatus;
import com.cyvonex.app.upgrade.api.UpgradeReminder;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.filedownload.VideoDownloadManager;

import app.log.VipLog;

import file.util.StorageUtils;

import dialog.DialogHelper;
import dialog.DialogUtils;
import app.ui2.NumberUtils;
import ui.ToastUtils;

import java.io.File;
import java.math.BigDecimal;

import app.nav.RouterManager;

import account.AccountManager2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import analytics3.ClickTracker;

import app.prefs2.AppPrefs;

import app.settings2.SettingsRepository;

import app.settings3.SettingStatusStore;

import device.ScreenUtils2;

import tracking2.ViptrackEvent;

public class SettingsNativeView extends LinearLayout {
    private static final String TAG = "SettingsNativeView";
    private Context mContext;
    private View mAllowDownloadLayout;
    private SwitchControlButton mAllowDownloadButton;
    private SwitchControlButton mAuthorizeCheckWonderfulvideosButton;
    private RelativeLayout mAuthorizeCheckWonderfulvideosLayout;
    private RelativeLayout mSystemDetect;
    private RelativeLayout mImgCacheClear;
    private TextView mImgCacheSize;
    private RelativeLayout mAboutCyvonexLayout;
    /**
     * Mirrors whether the authorization switch is on; the authorization click listener reads it to
     * decide whether a tap should open the close-confirmation dialog.
     */
    private boolean hasAuthorization = false;
    /**
     * Status codes exchanged with the server for the authorization setting; any other value
     * returned by the server matches neither switch case and changes nothing.
     */
    private static final int REFUSE_AUTHORIZED_VIDEOS_STATE = 0;
    private static final int ALLOW_AUTHORIZED_VIDEOS_STATE = 1;
    private ImageView imgVersionTip;


    public SettingsNativeView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Reacts only to the switch turning off: it stores false in both the download manager and
     * StorageUtils, then puts back the intercepting listener so the next tap asks for
     * confirmation. Turning on is done by the confirm button of the network dialog instead.
     */
    private SwitchControlButton.CheckChangeListener download4GCheckChangeListener = new SwitchControlButton.CheckChangeListener() {
        @Override
        public void doCheckChange(SwitchControlButton switchControlButton, boolean IsChecked) {
            MessageSwitchStatus status = IsChecked ? MessageSwitchStatus.ON : MessageSwitchStatus.OFF;
//判断按钮状态
            if (!IsChecked) {
                mAllowDownloadButton.setmIsEnable(false);
                VideoDownloadManager.getInstance().setMobileDownloadAllowed(IsChecked);
                StorageUtils.setMobileDownloadAllowed(mContext, IsChecked);
                mAllowDownloadButton.setOnClickListener(onAllowDownloadButtonClickListener);
            }
        }
    };
    /**
     * Handles the authorization switch changing state; in both directions it updates the flag, the
     * switch's enable mode, the click routing and the click tracking, then uploads the new status.
     */
    private SwitchControlButton.CheckChangeListener checkWonderfulvideosListener = new SwitchControlButton.CheckChangeListener() {
        @Override
        public void doCheckChange(SwitchControlButton authorizeCheckWonderfulvideosButton, boolean checked) {
            if (checked) {
                VipLog.info(TAG, "checkWonderfulvideosListener open " + checked);
                hasAuthorization = true;
                // While authorized, taps go to the confirmation listener instead of toggling, so
                // closing always passes through the dialog.
                mAuthorizeCheckWonderfulvideosButton.setmIsEnable(false);
                ClickTracker.track(mContext, new ClickTracker.ClickEvent("parent_app_empower_open_click"));
                mAuthorizeCheckWonderfulvideosButton.setOnClickListener(onAuthorizeCheckWonderfulvideosButtonClickListener);
                //上传服务器

                saveVideoAuthorizationStatus(ALLOW_AUTHORIZED_VIDEOS_STATE);
            } else {
                VipLog.info(TAG, "checkWonderfulvideosListener close " + checked);
                hasAuthorization = false;
                mAuthorizeCheckWonderfulvideosButton.setmIsEnable(true);

                ClickTracker.track(mContext, new ClickTracker.ClickEvent("parent_app_empower_close_click"));
                /**
                 * 恢复授权按钮点击事件
                 */
                mAuthorizeCheckWonderfulvideosButton.setOnClickListener(mAuthorizeCheckWonderfulvideosButton);
                //上传服务器
                saveVideoAuthorizationStatus(REFUSE_AUTHORIZED_VIDEOS_STATE);
            }
        }
    };
    /**
     * Installed while mobile download is off; it checks the download manager's live flag rather
     * than the switch, so no dialog appears if the manager already allows it.
     */
    private View.OnClickListener onAllowDownloadButtonClickListener
            = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            //尚未允许移动网络下载时，弹出dialog
            if (!VideoDownloadManager.getInstance().isMobileAllowed()) {
                showDialogWhenOpenDownloadWithoutWifi();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private View.OnClickListener onAuthorizeCheckWonderfulvideosButtonClickListener
            = new View.OnClickListener() {


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When not authorized the tap only reaches the tracking call below, because the switch
            // toggles through its own handling in that state.
            if (hasAuthorization) {
                VipLog.info(TAG, "开始弹出dialog");
                showDialogWhenOpenAuthorizeCheckWonderfulvideos();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(mContext);
            // The label is read from the layout at click time, so the tracked title is whatever
            // text the row currently shows.
            TextView txv_system_detect = (TextView) findViewById(R.id.txv_system_detect);
            track(String.valueOf(txv_system_detect.getText()), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every click subscribes again, so the cache is cleared and measured once per tap;
            // work runs on an IO thread and the callbacks run on the main thread.
            mCacheClearObservable.subscribe(
                    new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            ToastUtils.show(
                                    mContext,
                                    mContext.getResources()
                                            .getString(R.string.m_settings_clear_img_cache_success));
                            TextView txv_clear_img_cache = findViewById(R.id.txv_clear_img_cache);
                            track(String.valueOf(txv_clear_img_cache.getText()), "");
                        }

                        // An empty size result ends here, so no toast is shown and the size label
                        // keeps its old text.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String size) {
                            mImgCacheSize.setText(size);
                        }
                    });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Created at field initialization, before initView sets mContext, but call() reads mContext
     * only on subscription, which happens after construction.
     */
    private Observable<String> mCacheClearObservable
            = Observable.create(
            new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // 清理磁盘缓存只能在worker线程调用
                    Glide.get(mContext).clearDiskCache();
                    String size = getCacheSize(mContext);
                    // getCacheSize returns an empty string when measuring throws, which is turned
                    // into an error instead of a size.
                    if (TextUtils.isEmpty(size)) {
                        subscriber.onError(new UnknownError());
                    } else {
                        subscriber.onNext(size);
                        subscriber.onCompleted();
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());

    /**
     * Opens the about page and, if the new-version marker was showing, hides it and stores the
     * version it stood for, so showVersionTip will not show it again for that version.
     */
    private View.OnClickListener aboutVKClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            RouterManager.getInstance().buildPostcard("/app/aboutvipkid").navigation(mContext);
            if (imgVersionTip.getVisibility() == View.VISIBLE) {
                imgVersionTip.setVisibility(View.GONE);
                // The tag is set only by showVersionTip, so it is null if the marker was visible
                // without that method having run.
                if (imgVersionTip.getTag() != null) {
                    AppPrefs.setTipUpgradeVersion(mContext, (Integer) imgVersionTip.getTag());
                }
            }
            TextView tv_about_title = (TextView) findViewById(R.id.tv_about_title);
            track(String.valueOf(tv_about_title.getText()), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Inflation must come first because every findViewById below depends on the inflated children;
     * the check-change listeners are attached before each switch is given its initial state.
     */
    private void initView(Context context) {
        mContext = context;
        inflate(mContext, R.layout.m_settings_activity_setting_original, this).setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);

        mAllowDownloadLayout = findViewById(R.id.allow_download_with_4G_button_layout);
        mAllowDownloadButton = (SwitchControlButton) findViewById(R.id.sallow_download_with_4G_button);
        mAuthorizeCheckWonderfulvideosButton
                = (SwitchControlButton) findViewById(R.id.authorize_check_wonderful_videos_button);
        mAuthorizeCheckWonderfulvideosLayout = (RelativeLayout) findViewById(R.id.authorize_check_wonderful_videos_button_layout);

        mAuthorizeCheckWonderfulvideosButton.setCheckChangeListener(checkWonderfulvideosListener);//给开关添加事件
        // SettingStatusStore holds the last authorization value that was saved or loaded
        // successfully, so the switch starts from that rather than from the server.
        if (SettingStatusStore.getStatus(mContext)) {                                             //设置获取开关的初始状态
            hasAuthorization = true;
            mAuthorizeCheckWonderfulvideosButton.setmIsEnable(false);
            mAuthorizeCheckWonderfulvideosButton.openButton();
            mAuthorizeCheckWonderfulvideosButton.setOnClickListener(onAuthorizeCheckWonderfulvideosButtonClickListener);
        } else {
            hasAuthorization = false;
            mAuthorizeCheckWonderfulvideosButton.setmIsEnable(true);
            mAuthorizeCheckWonderfulvideosButton.closeButton();
            mAuthorizeCheckWonderfulvideosButton.setOnClickListener(mAuthorizeCheckWonderfulvideosButton);
        }

        mAllowDownloadButton.setCheckChangeListener(download4GCheckChangeListener);
        // The initial download state comes from StorageUtils, while the click listener later reads
        // VideoDownloadManager; the two are written together in this class.
        if (StorageUtils.isMobileDownloadAllowed(mContext)) {
            mAllowDownloadButton.openButton();
            mAllowDownloadButton.setmIsEnable(true);
            mAllowDownloadButton.setOnClickListener(mAllowDownloadButton);
        } else {
            mAllowDownloadButton.closeButton();
            mAllowDownloadButton.setmIsEnable(false);
            mAllowDownloadButton.setOnClickListener(onAllowDownloadButtonClickListener);
        }

        // onResume applies the same login rule again, so this only sets the state shown before the
        // first resume.
        if (isLogin()) {
            mAllowDownloadLayout.setVisibility(VISIBLE);
        } else {
            mAllowDownloadLayout.setVisibility(GONE);
        }

        mSystemDetect = (RelativeLayout) findViewById(R.id.system_detect);
        mSystemDetect.setOnClickListener(detectClickListener);

        mImgCacheClear = (RelativeLayout) findViewById(R.id.clear_img_cache);
        mImgCacheSize = (TextView) findViewById(R.id.cache_size);
        // The first cache size is measured synchronously on the calling thread during
        // construction, walking the whole cache folder.
        mImgCacheSize.setText(getCacheSize(mContext));
        mImgCacheClear.setOnClickListener(clearClickListener);

        mAboutCyvonexLayout = (RelativeLayout) findViewById(R.id.rl_aboutCyvoNex);
        mAboutCyvonexLayout.setOnClickListener(aboutVKClickListener);
        imgVersionTip = findViewById(R.id.img_version_new);
    }

    /**
     * A null or empty token counts as logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(AccountManager2.getInstance(mContext).getToken());
    }


    /**
     * Uploads the status for the current account; on success it stores false for 0 and true for 1,
     * and both error callbacks only log and return false.
     */
    private void saveVideoAuthorizationStatus(final int status) {
        SettingsRepository.saveVideoAuthorizationStatus(
                AccountManager2.getInstance(mContext).getAccountId(),
                status,
                new ParentResultProcessor<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        VipLog.info(TAG, "saveVideoAuthorizationStatus onSuccess " + result);
                        switch (status) {
                            case REFUSE_AUTHORIZED_VIDEOS_STATE:
                                SettingStatusStore.setStatus(mContext, false);


                                break;
                            case ALLOW_AUTHORIZED_VIDEOS_STATE:
                                SettingStatusStore.setStatus(mContext, true);

                                break;
                        }
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException businessException) {
                        VipLog.info(TAG,
                                "saveVideoAuthorizationStatus onBusinessError " + code
                                        + "businessException " + (businessException != null ? businessException.getMessage() : ""));
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable throwable) {
                        VipLog.info(TAG,
                                "saveVideoAuthorizationStatus onException " + code + " throwable "
                                        + (throwable != null ? throwable.getMessage() : ""));
                        return false;
                    }
                }
        );
    }

    /**
     * Guards against a call before initView has found the layout.
     */
    private void setAllowDownloadLayoutVisiable(int visibility) {
        if (mAllowDownloadLayout != null) {
            mAllowDownloadLayout.setVisibility(visibility);
        }
    }

    /**
     * Confirming closes the switch, restores its own toggle handling and uploads the refused
     * status; cancelling sets the flag back to true and leaves the switch on. The cast needs an
     * Activity context.
     */
    private void showDialogWhenOpenAuthorizeCheckWonderfulvideos() {
        DialogHelper.showDialog((Activity) mContext,
                "关闭后授课老师将无法查看孩子精彩视频，为保障上课效果建议您开启授权",
                "确认关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VipLog.info(TAG, "点击确认关闭");
                        hasAuthorization = false;
                        mAuthorizeCheckWonderfulvideosButton.setmIsEnable(true);
                        mAuthorizeCheckWonderfulvideosButton.closeButton();
                        //恢复授权按钮监听事件
                        mAuthorizeCheckWonderfulvideosButton.setOnClickListener(mAuthorizeCheckWonderfulvideosButton);
                        //上传服务器
                        saveVideoAuthorizationStatus(REFUSE_AUTHORIZED_VIDEOS_STATE);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VipLog.info(TAG, "点击取消");
                        hasAuthorization = true;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        VipLog.info(TAG, "onDismiss");
                    }
                });
    }

    /**
     * Confirming turns the switch on, writes true to both download stores and restores the
     * switch's own toggle handling, so a later tap turns it off through
     * download4GCheckChangeListener. Cancelling only records the tracking event, leaving the
     * switch off.
     */
    private void showDialogWhenOpenDownloadWithoutWifi() {
        DialogUtils.showDialogWithTitle((Activity) mContext,
                "网络提醒",
                "使用2G/3G/4G网络缓存数据将直接消耗流量，可能导致流量超额，确认要开启吗?",
                "开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        mAllowDownloadButton.openButton();
                        mAllowDownloadButton.setmIsEnable(true);
                        VideoDownloadManager.getInstance().setMobileDownloadAllowed(true);
                        StorageUtils.setMobileDownloadAllowed(mContext, true);
                        /**
                         * 恢复 无线下缓存开关 取消监听器
                         */
                        mAllowDownloadButton.setOnClickListener(mAllowDownloadButton);
                        TextView txv_allow_download_with_4G = findViewById(R.id.txv_allow_download_with_4G);
                        // The second argument marks which button was chosen; the cancel handler
                        // below sends the other value with the same title.
                        track(String.valueOf(txv_allow_download_with_4G.getText()), "开");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        TextView txv_allow_download_with_4G = findViewById(R.id.txv_allow_download_with_4G);
                        track(String.valueOf(txv_allow_download_with_4G.getText()), "关");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Measures Glide's image_manager_disk_cache folder under the app cache directory; any
     * exception yields an empty string, which the clear observable treats as an error.
     */
    public String getCacheSize(Context context) {
        try {
            File path = new File(context.getCacheDir() + "/image_manager_disk_cache");
            long len = getFolderSize(path);
            return getFormatSize(len);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取得指定文件路径的文件大小
     *
     * @param folder File类型
     * @return long 返回值为字节
     * @throws Exception
     */
    private long getFolderSize(File folder) throws Exception {
        // Adds file lengths recursively through subfolders. A folder that cannot be listed counts
        // as 0, and an exception keeps the sum reached so far; for example, a folder with a
        // 100-byte file and a subfolder holding a 50-byte file gives 150.
        long size = 0;
        try {
            File[] children = folder.listFiles();
            if (children == null) return 0;
            for (File child : children) {
                if (child.isDirectory()) {
                    size = size + getFolderSize(child);
                } else {
                    size = size + child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     * @param size 单位byte长度
     */
    private static String getFormatSize(double size) {
        // Picks the largest unit below which the value stays under 1024 and rounds half up to two
        // places: 0 bytes gives "0.00MB", 5,242,880 bytes gives "5.00MB", and 1,610,612,736 bytes
        // gives 1536 MB, that is 1.5 GB, shown as "1.50GB".
        double megaByte = size / 1024 / 1024;
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result3 = new BigDecimal(teraBytes);
        return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    /**
     * The authorization row is hidden whether or not the user is logged in; only a logged-in user
     * gets the download row and the version check.
     */
    public void onResume() {
        if (isLogin()) {
            setAllowDownloadLayoutVisiable(VISIBLE);
            mAuthorizeCheckWonderfulvideosLayout.setVisibility(GONE);
            showVersionTip();
        } else {
            setAllowDownloadLayoutVisiable(GONE);
            mAuthorizeCheckWonderfulvideosLayout.setVisibility(GONE);
        }


    }

    /**
     * Lets the host handle taps on the calendar row, which this view does not wire itself.
     */
    public void setOnCourseToCalendarClickListener(OnClickListener listener) {
        View layout = findViewById(R.id.courseToCalendar);
        layout.setOnClickListener(listener);
    }

    /**
     * Loads the server's authorization status and applies it to the store, the flag, the switch
     * state and its click routing, matching the set-up in initView. The account comes from the
     * given context, while the store writes use mContext.
     */
    public void showAuthorizeVideo(final Context context) {
            SettingsRepository.loadVideoAuthorizationStatus(AccountManager2.getInstance(context).getAccountId(), new ParentResultProcessor<VideoAuthorizationStatus>() {
                @Override
                public void onSuccess(VideoAuthorizationStatus videoAuthorizationStatus) {
                    VipLog.info(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(videoAuthorizationStatus));
                    int status = videoAuthorizationStatus.getStatus();
                    switch (status) {
                        case REFUSE_AUTHORIZED_VIDEOS_STATE:
                            SettingStatusStore.setStatus(mContext, false);
//                            后台返回 老师端不给看视频
                            hasAuthorization = false;
                            mAuthorizeCheckWonderfulvideosButton.setmIsEnable(true);
                            mAuthorizeCheckWonderfulvideosButton.closeButton();
                            mAuthorizeCheckWonderfulvideosButton.setOnClickListener(mAuthorizeCheckWonderfulvideosButton);
                            break;
                        case ALLOW_AUTHORIZED_VIDEOS_STATE:
                            SettingStatusStore.setStatus(mContext, true);
//                            后台返回 老师端给看视频
                            hasAuthorization = true;
                            mAuthorizeCheckWonderfulvideosButton.setmIsEnable(false);
                            mAuthorizeCheckWonderfulvideosButton.openButton();
                            mAuthorizeCheckWonderfulvideosButton.setOnClickListener(onAuthorizeCheckWonderfulvideosButtonClickListener);
                            break;
                    }

                }

                @Override
                public boolean onBusinessError(int code, ParentBusinessException businessException) {
                    VipLog.info(TAG,
                            "getVideoAuthorizationStatus onBusinessError " + code
                                    + "businessException " + (businessException != null ? businessException.getMessage() : ""));
                    return false;
                }

                @Override
                public boolean onException(int code, Throwable throwable) {
                    VipLog.info(TAG,
                            "getVideoAuthorizationStatus onException " + code + " throwable "
                                    + (throwable != null ? throwable.getMessage() : ""));
                    return false;
                }
            });
        }


    /**
     * Shows the marker only when the local version code is positive, lower than the cached
     * upgrade's code and higher than the last code the user already saw; for example, local 120,
     * cached 125 and last seen 0 shows the marker tagged 125.
     */
    private void showVersionTip() {
        UpgradeInfo info = UpgradeReminder.getInstance(mContext).getCachedUpgradeInfo();
        if (info == null) {
            return;
        }
        int versionCode = NumberUtils.parseInt(info.getVersion());
        int localCode = ScreenUtils2.getVersionCode(mContext);
        if (localCode > 0
                && localCode < versionCode
                && versionCode > AppPrefs.getTipUpgradeVersion(mContext)) {
            imgVersionTip.setVisibility(VISIBLE);
            imgVersionTip.setTag(versionCode);
        }
    }

    /**
     * Sends the function-entry click event with the row title and a type value, which is empty for
     * plain row taps.
     */
    private void track(String title, String type) {
        ViptrackEvent.Builder.create("parent_app_click_function_entry")
                .put("content_title", title)
                .put("type_info", type)
                .build()
                .track(mContext);
    }
}
