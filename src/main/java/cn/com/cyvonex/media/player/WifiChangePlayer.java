/*
 * Puts each playback entry point (the start icon, the start button, resume, prepare and start play
 * logic) behind a network check held in a NetChangeUtils. If ignoreWifiDialog returns true, each
 * override calls the parent directly. Otherwise it builds the helper if needed, and calls the
 * parent and registers the helper's receiver only when showWifiTips returns false. The start icon
 * and resume paths run the check only in state 5; other states go straight to the parent. The
 * receiver is unregistered on completion or detach.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.callback.WifiDialogListener;
import cn.com.cyvonex.media.utils.NetChangeUtils;

import com.cyvonex.study.utils.Vklogger;

/**
 * 对网络切换进行监听的Player
 * Player for network change listener.
 */

public class WifiChangePlayer extends BaseVKPlayer {
    
    /**
     * Handed to the helper only when the helper is first created, so changing it later does not
     * reach an existing helper.
     */
    public WifiDialogListener mWifiDialogListener;
    public boolean mAllowPlayIfNetChange = true;//监听网络切换后是否允许播放 Whether to allow play when network switching is detected(First reminding).
    public NetChangeUtils mNetChangeUtils;
    
    public WifiChangePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WifiChangePlayer(Context context) {
        super(context);
    }
    
    /**
     * Must be called before the first playback attempt to take effect, because initNetUtils copies
     * the listener only once.
     */
    public void setWifiDialogListener(WifiDialogListener wifiDialogListener) {
        this.mWifiDialogListener = wifiDialogListener;
    }
    
    /**
     *  Allow play when network switch.
     */
    public void setWifiDialogAllowPlay(boolean allowPlay) {
        // The same one-time copy applies: after the helper exists, this value is no longer passed
        // on.
        this.mAllowPlayIfNetChange = allowPlay;
    }
    
    public WifiChangePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    
    @Override
    public void clickStartIcon() {
        if(ignoreWifiDialog()){
            super.clickStartIcon();
            return;
        }
        int state = getCurrentState();
        if (state != 5) {
            super.clickStartIcon();
            return;
        }
        initNetUtils();
        // When showWifiTips returns true, the parent is not called and playback does not begin
        // here. The receiver is registered only after the parent has run.
        if (!mNetChangeUtils.showWifiTips()) {
            super.clickStartIcon();
            mNetChangeUtils.registerReceiver();
        }
    }
    
    @Override
    public void startButtonLogic() {
        if(ignoreWifiDialog()){
            super.startButtonLogic();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.startButtonLogic();
            mNetChangeUtils.registerReceiver();
        }
    }
    
    @Override
    public void onVideoResume() {
        if(ignoreWifiDialog()){
            super.onVideoResume();
            return;
        }
        int state = getCurrentState();
        if (state != 5) {
            super.onVideoResume();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.onVideoResume();
            mNetChangeUtils.registerReceiver();
        }
    }
    
    @Override
    public void prepareVideo() {
        if(ignoreWifiDialog()){
            super.prepareVideo();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.prepareVideo();
            mNetChangeUtils.registerReceiver();
        }
    }
    
    private void initNetUtils() {
        if (mNetChangeUtils == null) {
            // Captures mOriginUrl as it is at first use; a later URL change is not passed to an
            // existing helper.
            mNetChangeUtils = new NetChangeUtils(mContext, mOriginUrl, this);
            mNetChangeUtils.setWifiDialogListener(mWifiDialogListener);
            mNetChangeUtils.setAllowPlay(mAllowPlayIfNetChange);
        }
    }
    
    @Override
    public void startPlayLogic() {
        if(ignoreWifiDialog()){
            super.startPlayLogic();
            return;
        }
        initNetUtils();
        if (!mNetChangeUtils.showWifiTips()) {
            super.startPlayLogic();
            mNetChangeUtils.registerReceiver();
        }
    }
    
    @Override
    public void onCompletion() {
        super.onCompletion();
        // The receiver is unregistered on completion or detach, and only if the network check ever ran.
        if (mNetChangeUtils != null) {
            Vklogger.e("检测网络取消了receive");
            mNetChangeUtils.unregisterReceiver();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mNetChangeUtils != null) {
            mNetChangeUtils.unregisterReceiver();
        }
    }
    
    /**
     * Empty override, so the parent's implementation does not run for this player.
     */
    @Override
    public void createNetWorkState() {
    }
    
    /**
     * Hook for subclasses: returning true skips the network check on all five playback paths.
     */
    public boolean ignoreWifiDialog(){
        return false;
    }
    
    @Override
    public boolean isNeedShowWifiTip() {
        return false;
    }
    
    @Override
    public boolean isShowNetConfirm() {
        //重写此处用来控制是否需要网络监测
        return false;
    }
}
