/*
 * Guards network video playback against mobile data use. A connectivity broadcast receiver calls
 * showWifiTips on each connectivity change. For a remote URL on a network that is available but
 * not Wi-Fi, showWifiTips saves the playback position, releases the player and shows a
 * confirmation dialog. Confirming sets the static sCanUseMobileNet flag and, when mAllowPlay is
 * set, restarts playback from the saved position, while cancelling only dismisses it. The optional
 * WifiDialogListener is told when the dialog opens and closes, and registerReceiver and
 * unregisterReceiver must be paired on the same context.
 */
package cn.com.cyvonex.media.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.player.WifiChangePlayer;
import cn.com.cyvonex.widget.utils.bean.CommonDialogData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.study.utils.Vklogger;

import studycommon.sensors.SensorsTracker;
import shared.lib.core.ui.dialog.CommonDialogHelper;

/**
 * Description : 网络变化工具
 */
public class NetChangeUtils {

    public Context mContext;

    /**
     * Checked only when the user confirms mobile data use; false stops the confirm handler from
     * restarting playback.
     */
    public boolean mAllowPlay = true;

    /**
     * Static, so one confirmation suppresses the prompt for every instance, not just this one;
     * nothing in this class resets it.
     */
    public static boolean sCanUseMobileNet;

    public WifiChangePlayer mStandardBasePlayer;

    // 没有wifi的时候，由于许多视频是可以播放的，所以需要提示用户是否使用当前流量，
    // 这里的dialog建议使用wifi广播，然后listener里回调，这里只给原则性demo
    public Dialog mAlertDialog;

    public String mOriginUrl;

    /**
     * Overwritten only when the current position is positive, so an earlier saved value survives a
     * check made at position 0.
     */
    public long mStopPosition; // 停止的位置

    public WifiDialogListener mWifiDialogListener; // 注册dialog监听，主要用于是否锁屏

    public ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;// 广播监听

    public NetChangeUtils(Context context, String originUrl, WifiChangePlayer standardBasePlayer) {
        this.mContext = context;
        this.mOriginUrl = originUrl;
        // Normalised to empty so the startsWith checks in showWifiTips cannot throw on a null URL.
        if (this.mOriginUrl == null) {
            this.mOriginUrl = "";
        }

        this.mStandardBasePlayer = standardBasePlayer;
    }

    public void registerReceiver() {
        if (mConnectivityBroadcastReceiver == null) {
            mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
        }
        // Stops the same receiver from being registered a second time when this is called twice.
        if (mConnectivityBroadcastReceiver.isRegistered()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityBroadcastReceiver, filter);
        mConnectivityBroadcastReceiver.setRegistered(true);
    }

    public void setAllowPlay(boolean allowPlay) {
        this.mAllowPlay = allowPlay;
    }

    /**
     * Wifi发生了变化需要监听
     */
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        /**
         * Set by the outer class after it registers or unregisters; the receiver never changes it
         * itself.
         */
        public boolean isRegistered = false;

        public boolean isRegistered() {
            return isRegistered;
        }

        public void setRegistered(boolean registered) {
            this.isRegistered = registered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                showWifiTips();
                Vklogger.e("检测网络变化了receive");
            }
        }
    }

    /**
     * @param dialogListener 注册dialog监听，主要用于是否锁屏
     */
    public void setWifiDialogListener(WifiDialogListener dialogListener) {
        this.mWifiDialogListener = dialogListener;
    }

    /**
     * 4/5G网络下显示后台流量等信息对话框
     *
     */
    public boolean showWifiTips() {
        // Local file and android.resource URIs use no network, so no prompt is shown for them.
        if (mOriginUrl.startsWith("file")
                || mOriginUrl.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            //本地视频
            return false;
        }
        if (!CommonUtil.isWifiConnected(mContext)
                && NetworkUtils.isAvailable(mContext)
                && !sCanUseMobileNet) {
            //没有wifi,并且有网络，没有进行过流量确认的前提下提示
            if (mStandardBasePlayer.ignoreWifiDialog()) {
                //设置忽略流量提示的选项
                return false;
            }
            // Returns true to report the prompt as active without building a second dialog.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                //防止dialog存在时候的重复显示
                return true;
            }
            long currentPosition = mStandardBasePlayer.getGSYVideoManager().getCurrentPosition();
            if (currentPosition > 0) {
                //保存位置信息
                mStopPosition = currentPosition;
            }
            // Playback is released before the dialog appears and is restarted only by the confirm
            // handler, with the saved position as the seek target.
            mStandardBasePlayer.releaseVideos();
            CommonDialogHelper dialogHelper = new CommonDialogHelper();
            CommonDialogData dialogData = new CommonDialogData();
            dialogData.content = mContext.getString(R.string.player_tips_not_wifi);
            dialogData.type = CommonDialogData.DialogType.SHOW_IMG;
            dialogData.left = mContext.getString(R.string.player_tips_not_wifi_cancel);
            dialogData.right = mContext.getString(R.string.player_tips_not_wifi_confirm);
            dialogData.isFullWindow = true;
            // With a listener present, the dialog cannot be cancelled, so it has to be closed
            // through one of its buttons.
            if (mWifiDialogListener != null) {
                //打开wifi对话框的时候不允许锁屏
                dialogData.canCancel = false;
            }
            mAlertDialog = dialogHelper.createDialog(mContext, dialogData, true);
            if (mAlertDialog == null) {
                //对话框创建失败
                return false;
            }
            if (mWifiDialogListener != null) {
                //展示一个对话框就不能全屏
                mWifiDialogListener.showDialog(mAlertDialog);
            }
            dialogData.leftClick = v -> {
                mAlertDialog.dismiss();
                if (mWifiDialogListener != null) {
                    //取消目前播放的视频
                    mWifiDialogListener.dismissDialog(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            dialogData.rightClick = v -> {
                mAlertDialog.dismiss();
                // Set first, so any later showWifiTips call on any instance skips the prompt.
                sCanUseMobileNet = true;
                if (mAllowPlay) {
                    //无wifi条件下允许播放
                    mStandardBasePlayer.setSeekOnStart(mStopPosition);
                    mStandardBasePlayer.startPlayLogic();
                }
                if (mWifiDialogListener != null) {
                    //播放继续
                    mWifiDialogListener.dismissDialog(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            // True tells the caller that a prompt is now showing; the final false means no prompt
            // was needed.
            return true;
        }
        return false;
    }

    public void unregisterReceiver() {
        if (mConnectivityBroadcastReceiver != null && mConnectivityBroadcastReceiver.isRegistered()) {
            try {
                mContext.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (Exception e) {
                SensorsTracker.trackEvent("study_center_net_change_unregister", e.getMessage(), null);
                Vklogger.e("netChangeUtils取消注册异常:" + e.getMessage());
            }
            // Cleared even when unregistering throws, so a later registerReceiver call registers
            // afresh.
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }
}
