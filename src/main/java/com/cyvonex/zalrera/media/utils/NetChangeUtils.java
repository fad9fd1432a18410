/*
 * Guards a WifiChangePlayer against playing on mobile data. registerNetReceiver listens for
 * connectivity broadcasts, and each one runs showWifiDialogIfNeeded; a player can also call that
 * method itself. On a non-Wi-Fi network without prior consent, the current position is saved, the
 * video is released and a dialog asks whether to continue. Continuing sets the shared flag and
 * restarts from the saved position. A listener, if set, hears when the dialog opens and which
 * button closed it.
 */
package com.cyvonex.zalrera.media.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cyvonex.zalrera.gsyvideoplayer.utils.NetworkUtils;
import com.cyvonex.zalrera.media.callback.WifiDialogListener;
import com.cyvonex.zalrera.media.player.WifiChangePlayer;

/**
 * Watches the network for a player: off Wi-Fi (and not yet allowed on mobile data) it stops the
 * video and asks whether to go on with mobile data.
 */
public class NetChangeUtils {

    /**
     * Once the user agreed to mobile data, no player asks again in this process.
     */
    public static boolean sCanUseMobileNet;

    public Context mContext;
    public String mOriginUrl;
    public WifiChangePlayer mPlayer;
    public boolean mResumeAfterWifi = true;
    public long mStopPosition;
    public Dialog mAlertDialog;
    public WifiDialogListener mWifiDialogListener;
    private ConnectivityReceiver mReceiver;

    public NetChangeUtils(Context context, String originUrl, WifiChangePlayer player) {
        this.mContext = context;
        this.mOriginUrl = originUrl == null ? "" : originUrl;
        this.mPlayer = player;
    }

    public void setWifiDialogListener(WifiDialogListener listener) {
        this.mWifiDialogListener = listener;
    }

    /**
     * Whether playback starts again after the user allows mobile data.
     */
    public void setResumeAfterWifi(boolean resume) {
        this.mResumeAfterWifi = resume;
    }

    public void registerNetReceiver() {
        if (mReceiver == null) {
            mReceiver = new ConnectivityReceiver();
        }
        // The registered flag keeps a second call from registering the same receiver twice.
        if (mReceiver.registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mReceiver, filter);
        mReceiver.registered = true;
    }

    public void unregisterNetReceiver() {
        if (mReceiver != null && mReceiver.registered) {
            // Errors from unregistering are swallowed and the flag is cleared anyway, so the
            // receiver can be registered again later.
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception ignored) {
            }
            mReceiver.registered = false;
        }
    }

    /**
     * Returns true when the Wi-Fi prompt is (or already was) shown and playback must wait.
     * Local files never ask.
     */
    public boolean showWifiDialogIfNeeded() {
        if (mOriginUrl.startsWith("file") || mOriginUrl.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            return false;
        }
        if (NetworkUtils.isWifiConnected(mContext) || !NetworkUtils.isNetAvailable(mContext) || sCanUseMobileNet) {
            return false;
        }
        if (mPlayer.ignoreWifiDialog()) {
            return false;
        }
        // An open dialog means the video was already stopped, so the method answers true without
        // releasing it a second time.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return true;
        }
        long position = mPlayer.getGSYVideoManager().getCurrentPosition();
        // Only a position above zero is kept, so a later check made after the video was released
        // does not wipe the earlier place.
        if (position > 0) {
            mStopPosition = position;
        }
        mPlayer.releaseVideos();
        // Back and outside touches can close the dialog only when no listener is set, so a
        // listener always gets dismissDialog from one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage("当前为非WiFi环境，是否使用流量观看？")
                .setCancelable(mWifiDialogListener == null)
                .setNegativeButton("暂停播放", (dialog, which) -> {
                    dialog.dismiss();
                    if (mWifiDialogListener != null) {
                        mWifiDialogListener.dismissDialog(false);
                    }
                })
                .setPositiveButton("继续播放", (dialog, which) -> {
                    // Continue sets the static consent flag, so later checks in every player
                    // return false. If resuming is on, it then seeks to the saved position before
                    // starting.
                    dialog.dismiss();
                    sCanUseMobileNet = true;
                    if (mResumeAfterWifi) {
                        mPlayer.setSeekOnStart(mStopPosition);
                        mPlayer.startPlayLogic();
                    }
                    if (mWifiDialogListener != null) {
                        mWifiDialogListener.dismissDialog(true);
                    }
                });
        try {
            // If the dialog cannot be shown, the method answers false so the caller does not wait
            // for a choice.
            mAlertDialog = builder.show();
        } catch (RuntimeException e) {
            return false;
        }
        if (mWifiDialogListener != null) {
            mWifiDialogListener.showDialog(mAlertDialog);
        }
        return true;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        boolean registered;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Every connectivity change re-runs the whole check, so a move from Wi-Fi to
                // mobile data during playback stops the video.
                showWifiDialogIfNeeded();
            }
        }
    }
}
