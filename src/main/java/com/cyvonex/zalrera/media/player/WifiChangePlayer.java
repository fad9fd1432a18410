/*
 * Wraps five start, resume and prepare entry points with an optional network confirmation step via
 * NetChangeUtils. When ignoreWifiDialog returns false, an entry point lazily builds NetChangeUtils
 * and asks it whether to show the dialog. Only when that call returns false does it call the
 * parent and register the network receiver, and onCompletion unregisters it. Here ignoreWifiDialog
 * returns true, so every entry point passes straight to the parent unless a subclass overrides it.
 * The parent's own wifi tip and net confirm are switched off.
 */
package com.cyvonex.zalrera.media.player;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvonex.zalrera.media.callback.WifiDialogListener;
import com.cyvonex.zalrera.media.utils.NetChangeUtils;

public class WifiChangePlayer extends BaseVKPlayer {

    /**
     * Copied into NetChangeUtils when it is built, so changing it afterwards does not reach an
     * existing instance.
     */
    private boolean mAllowPlayIfNetChange = true;
    private NetChangeUtils mNetChangeUtils;
    private WifiDialogListener mWifiDialogListener;

    public WifiChangePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public WifiChangePlayer(Context context) {
        super(context);
    }

    public WifiChangePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden with an empty body, so this player creates no network-state object through this
     * hook.
     */
    @Override
    public void createNetWorkState() {

    }

    /**
     * Built once, capturing mOriginUrl, the listener and the resume flag as they are at that
     * moment. The setters must therefore run before the first start or resume that reaches here.
     */
    private void initNetUtils() {
        if (mNetChangeUtils == null) {
            mNetChangeUtils = new NetChangeUtils(mContext, mOriginUrl, this);
            mNetChangeUtils.setWifiDialogListener(mWifiDialogListener);
            mNetChangeUtils.setResumeAfterWifi(mAllowPlayIfNetChange);
        }
    }

    @Override
    public void clickStartIcon() {
        // Outside the paused state, for example when pausing a playing video, the click goes
        // straight to the parent without a dialog check.
        if (ignoreWifiDialog()) {
            super.clickStartIcon();
            return;
        }
        // 5: 暂停状态
        if (getCurrentState() == CURRENT_STATE_PAUSE) {
            initNetUtils();
            // A true result means the dialog took over, so playback is not started and no receiver
            // is registered.
            boolean ignoreWifi = mNetChangeUtils.showWifiDialogIfNeeded();
            if (!ignoreWifi) {
                super.clickStartIcon();
                mNetChangeUtils.registerNetReceiver();
            }
        } else {
            super.clickStartIcon();
        }
    }

    @Override
    public boolean isNeedShowWifiTip() {
        return false;
    }

    @Override
    public void onCompletion() {

        super.onCompletion();

        // The null check covers players that never built NetChangeUtils, which is every case in
        // this class while ignoreWifiDialog returns true.
        if (mNetChangeUtils != null) mNetChangeUtils.unregisterNetReceiver();
    }

    @Override
    public void onVideoResume() {
        if (ignoreWifiDialog()) {
            super.onVideoResume();
            return;
        }
        // Applies the same pause-only gate as clickStartIcon to lifecycle resumes.
        if (getCurrentState() == CURRENT_STATE_PAUSE) {
            initNetUtils();
            boolean ignoreWifi = mNetChangeUtils.showWifiDialogIfNeeded();
            if (!ignoreWifi) {
                super.onVideoResume();
                mNetChangeUtils.registerNetReceiver();
            }
        } else {
            super.onVideoResume();
        }
    }

    @Override
    public void prepareVideo() {
        if (ignoreWifiDialog()) {
            super.prepareVideo();
            return;
        }
        // Unlike the resume paths, prepareVideo, startButtonLogic and startPlayLogic run the
        // dialog check in any state.
        initNetUtils();
        boolean ignoreWifi = mNetChangeUtils.showWifiDialogIfNeeded();
        if (!ignoreWifi) {
            super.prepareVideo();
            mNetChangeUtils.registerNetReceiver();
        }
    }

    @Override
    public boolean isShowNetConfirm() {
        return false;
    }

    /**
     * One switch for all five guarded entry points; an override returning false turns on the
     * NetChangeUtils checks.
     */
    public boolean ignoreWifiDialog() {
        return true;
    }

    /**
     * 弹出wifi提示弹框后，是否要继续播放
     */
    public void setWifiDialogAllowPlay(boolean allowPlayIfNetChange) {
        mAllowPlayIfNetChange = allowPlayIfNetChange;
    }

    /**
     * 设置wifi弹框监听
     */
    public void setWifiDialogListener(WifiDialogListener wifiDialogListener) {
        mWifiDialogListener = wifiDialogListener;
    }

    @Override
    public void startButtonLogic() {
        if (ignoreWifiDialog()) {
            super.startButtonLogic();
            return;
        }
        initNetUtils();
        boolean ignoreWifi = mNetChangeUtils.showWifiDialogIfNeeded();
        if (!ignoreWifi) {
            super.startButtonLogic();
            mNetChangeUtils.registerNetReceiver();
        }
    }

    @Override
    public void startPlayLogic() {
        if (ignoreWifiDialog()) {
            super.startPlayLogic();
            return;
        }
        initNetUtils();
        boolean ignoreWifi = mNetChangeUtils.showWifiDialogIfNeeded();
        if (!ignoreWifi) {
            super.startPlayLogic();
            mNetChangeUtils.registerNetReceiver();
        }
    }
}
