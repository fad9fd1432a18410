/*
 * Shows a guide screen that plays a bundled video with the music stream muted, offers WeChat and
 * mobile login to users without a token, and sends users who have one on to the diverter route.
 * onCreate finds the views, saves the current music volume in originalVolume and sets it to 0,
 * then registers a receiver that keeps originalVolume and the voice icon in step with volume
 * changes. onStop saves the playback position and current volume, then restores originalVolume;
 * onStart seeks back, resumes and reapplies the saved volume. A playback error hides the video and
 * shows a static background.
 */
package com.cyvonex.app.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.utils.ui.GuideVideoView;

import common.app.base.router.AppRouter;
import common.app.modules.account.user.UserInfoManager;
import common.app.modules.core.callback.manager.impl.ActivityCallbackManager;
import common.app.modules.guide.DiverterNavigationCallback;
import common.app.modules.guide.MobileClickListener;
import common.app.modules.guide.ProtocolHelper;
import common.app.modules.guide.VoiceClickListener;
import common.app.modules.guide.WechatClickListener;
import common.app.modules.guide.helper.GuidePageHelper;
import common.ui.statusbar.BarUtils;

public class GuideActivity extends BaseActivity implements MediaPlayer.OnErrorListener {

    /**
     * Action the volume receiver filters on; onReceive compares each intent's action against it
     * again.
     */
    public static final String ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String ANIM_TYPE_PRESENT = "present";
    public static final String ANIM_TYPE_RIGHT = "right";
    /**
     * Injected from the route's "animType" value; finish picks the slide-down exit only when this
     * equals ANIM_TYPE_PRESENT, so null or any other value slides out to the right.
     */
    @Autowired(name = "animType")
    public String animType;
    public TextView wechatLoginView;
    public TextView mobileLoginView;
    public LinearLayout loginLayout;
    public GuideVideoView videoView;
    public ImageView voiceImage;
    public AudioManager audioManager;
    /**
     * Music volume from before the page muted it, restored in onStop.
     */
    public int originalVolume;
    public boolean muted;
    //恢复音量大小时，用到此变量，标识音量变化时不记录原始音量
    public boolean trackVolume = true;
    /**
     * Playback position saved in onStop; -1 until the first stop, so the first onStart does not
     * seek.
     */
    public int savedPosition = -1;
    public int videoDuration = -1;
    /**
     * Music volume at the last onStop; -1 means there is nothing to reapply yet.
     */
    public int pausedVolume = -1;

    @Autowired(name = "phoneNumber")
    public String phoneNumber;

    /**
     * The protocol dialog appears only while ProtocolHelper reports it has not been accepted.
     */
    private void showProtocolDialog() {
        if (ProtocolHelper.isProtocolAccepted(this)) {
            return;
        }
        new ProtocolView(this).show();
    }

    /**
     * When BaseActivityLifecycle reports the app is in the background the guide just closes
     * instead of opening the diverter.
     */
    private void routeToDiverter() {
        if (shouldSkipGuide()) {
            finish();
        } else {
            AppRouter.getInstance().build("/app/diverter")
                    .navigation(this, new DiverterNavigationCallback(this));
        }
    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish() so it applies to this exit.
        super.finish();
        if (TextUtils.equals(animType, ANIM_TYPE_PRESENT)) {
            overridePendingTransition(R.anim.m_guide_activity_in_without_anim, R.anim.m_guide_activity_out_to_bottom);
        } else {
            overridePendingTransition(R.anim.m_guide_activity_in_without_anim, R.anim.m_guide_activity_out_to_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_guide_activity_guide);
        // initViews must run first: setupLoginButtons and the receiver use the views and
        // audioManager it assigns.
        initViews();
        setupLoginButtons();
        registerVolumeReceiver();
        GuidePageHelper.onPageCreate(this);
        showProtocolDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback stored for this activity so the manager keeps nothing for it after
        // destruction.
        ActivityCallbackManager.getInstance().setCallback(this, null);
        // Nulling the field after unregistering keeps a second pass from unregistering the same
        // receiver again.
        if (volumeChangeReceiver != null) {
            this.unregisterReceiver(volumeChangeReceiver);
            volumeChangeReceiver = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled under the MediaPlayer.OnErrorListener
        // contract, so the completion listener is not called for it.
        videoView.setVisibility(View.GONE);
        voiceImage.setVisibility(View.GONE);
        findViewById(R.id.rootView).setBackgroundDrawable(getResources().getDrawable(R.drawable.m_guide_guide_default));
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing, so the guide
                // stays underneath.
                moveTaskToBack(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // A hardware volume key means the user is changing the level, so the next
                // broadcast records it as originalVolume.
                trackVolume = true;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent re-checks the token; once one exists the guide hands off to the
        // diverter.
        if (isLoggedIn()) {
            routeToDiverter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoView != null) {
            // Seeks only to a position strictly inside the video: 5000 of a 30000 duration seeks,
            // while 0, -1 or 30000 just resumes playback.
            if (savedPosition > 0 && savedPosition < videoDuration) {
                videoView.seekTo(savedPosition);
            }
            videoView.start();
            videoView.setVisibility(View.VISIBLE);
        }
        if (pausedVolume != -1) {
            // Clearing trackVolume first stops the receiver from saving this reapplied level as
            // originalVolume.
            trackVolume = false;
            setStreamVolume(AudioManager.STREAM_MUSIC, pausedVolume, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
            // Position and duration are read after pausing and checked together in onStart.
            savedPosition = videoView.getCurrentPosition();
            videoDuration = videoView.getDuration();
        }
        // 记住当前音量
        pausedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 恢复进入页面前的音量
        setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
    }

    /**
     * A user counts as logged in when UserInfoManager holds a non-empty token.
     */
    private boolean isLoggedIn() {
        String token = UserInfoManager.getInstance(this).getToken();
        return !TextUtils.isEmpty(token);
    }

    private boolean shouldSkipGuide() {
        return BaseActivityLifecycle.isInBackground();
    }

    public VolumeChangeReceiver volumeChangeReceiver;

    /**
     * On each volume broadcast, reads the music volume, stores it in originalVolume only while
     * trackVolume is true, and sets muted and the voice icon from it.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION.equals(intent.getAction())) {
                // 获取当前媒体音量
                final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // 恢复音量时 trackVolume 为 false，不记录这次变化
                if (trackVolume) {
                    // 记住当前音量的大小
                    originalVolume = volume;
                }
                // Only level 0 counts as muted; any level from 1 up shows the voice-on icon.
                if (volume == 0) {
                    muted = true;
                    voiceImage.setImageResource(R.drawable.m_guide_icon_voice_off);
                } else {
                    muted = false;
                    voiceImage.setImageResource(R.drawable.m_guide_icon_voice_on);
                }
            }
        }
    }

    private void registerVolumeReceiver() {
        volumeChangeReceiver = new VolumeChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(volumeChangeReceiver, filter);
    }

    private void initViews() {
        BarUtils.setStatusBarOffset(this, 0, findViewById(R.id.view_need_offset));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Addresses the raw video resource by package name and resource id.
        Uri videoPath = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.m_guide_cyvonex_guide);
        videoView = (GuideVideoView) findViewById(R.id.guide_video_view);
        voiceImage = (ImageView) findViewById(R.id.mVoiceImg);
        wechatLoginView = (TextView) findViewById(R.id.txv_login_weichat);
        mobileLoginView = (TextView) findViewById(R.id.txv_login_mobile);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        // The error listener is set before playback starts so a failure while opening reaches
        // onError.
        videoView.setOnErrorListener(this);
        videoView.setVideoUriAndStart(videoPath);
        // With no AudioManager the page skips muting and leaves originalVolume at 0.
        if (audioManager != null) {
            muted = true;
            voiceImage.setImageResource(R.drawable.m_guide_icon_voice_off);
            // The current level is saved before zeroing it, so onStop can put it back.
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * Any exception from setStreamVolume is dropped, leaving the volume where it was.
     */
    private void setStreamVolume(int streamType, final int volume, int flags) {
        try {
            audioManager.setStreamVolume(streamType, volume, flags);
        } catch (Exception ignored) {
        }
    }

    private void setupLoginButtons() {
        String token = UserInfoManager.getInstance(this).getToken();
        // No token shows the login buttons; a token skips them and routes to the diverter at once.
        if (TextUtils.isEmpty(token)) {
            loginLayout.setVisibility(View.VISIBLE);
            wechatLoginView.setOnClickListener(new WechatClickListener(this));
            mobileLoginView.setOnClickListener(new MobileClickListener(this));
        } else {
            routeToDiverter();
        }

        // The voice toggle listener is attached in both branches.
        voiceImage.setOnClickListener(new VoiceClickListener(this));
    }
}
