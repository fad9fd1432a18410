/*
 * Reads the video's url, title, cover, orientation and download flag, plus tracking ids, from the
 * intent into a VideoBean, locks the screen to the requested orientation, and hands the views, the
 * current music volume and an orientation callback to PlayerPresenter, which then plays the bean.
 * The lifecycle and key events go to the presenter until onDestroy ends playback and drops it,
 * which is why the later calls check it for null.
 */
package com.cyvonex.player.controller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.player.R;
import com.cyvonex.player.bean.VideoBean;
import com.cyvonex.player.presenter.PlayerPresenter;

/**
 * 视频播放页：播放一个视频（地址、标题、封面来自路由参数），可缓存的视频在控制栏提供缓存入口。
 */
@Route(path = "/app/video")
public class VideoActivity extends BaseActivity {

    /**
     * Only this exact string selects landscape; any other value, or no orientation extra at all,
     * gives portrait.
     */
    public static final String ORIENTATION_LANDSCAPE = "landscape";

    public PlayerPresenter presenter;
    public VideoBean videoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_video_player_activity_video);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String coverUrl = intent.getStringExtra("cover_url");
        String orientation = intent.getStringExtra("orientation");
        String lessonId = intent.getStringExtra("lesson_id");
        // The boolean and int extras default to false and 0 when absent, so a caller that sends no
        // videoId passes 0 to the presenter.
        boolean canDownload = intent.getBooleanExtra("is_can_download", false);
        boolean timeUpdate = intent.getBooleanExtra("isTimeUpdate", false);
        int videoId = intent.getIntExtra("videoId", 0);
        int videoType = intent.getIntExtra("videoType", 0);

        videoBean = new VideoBean();
        // A null or empty url or title becomes "", so the bean never holds null for these; the
        // cover url is only checked for null, so an empty cover stays empty.
        videoBean.setUrl(TextUtils.isEmpty(url) ? "" : url);
        videoBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
        videoBean.setCoverUrl(coverUrl == null ? "" : coverUrl);
        videoBean.setCanDownload(canDownload);
        // Calling equals on the constant keeps a null orientation from throwing; null simply means
        // portrait.
        videoBean.setLandscape(ORIENTATION_LANDSCAPE.equals(orientation));
        // The orientation is requested before the presenter exists, so the player's views are laid
        // out for it from the start.
        setRequestedOrientation(videoBean.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The music stream volume is read once here; the controls restore it when unmuting.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Read before the presenter is built and passed to it as savedVolume; later volume changes
        // do not update this value.
        int savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        RelativeLayout controlContainer = (RelativeLayout) findViewById(R.id.video_control_container);
        RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.video_loading_layout);
        RelativeLayout clickArea = (RelativeLayout) findViewById(R.id.video_click_area);

        // The orientation callbacks update the bean and the requested orientation together, so
        // isLandscape stays in step with the screen.
        presenter = new PlayerPresenter(this, false, savedVolume, videoId, videoType, timeUpdate, lessonId,
                new PlayerPresenter.Callback() {
                    @Override
                    public void onLandscape() {
                        videoBean.setLandscape(true);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    @Override
                    public void onPortrait() {
                        videoBean.setLandscape(false);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void onVoiceOpen() {
                    }

                    @Override
                    public void onVoiceSilence() {
                    }
                }, videoContainer, controlContainer, loadingView, clickArea);
        // The title is set before bindVideo, which hands the presenter the whole bean.
        presenter.setTitle(videoBean.getTitle());
        presenter.bindVideo(videoBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null after onDestroy, so a late lifecycle call does nothing.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // super runs first, then playback is finished and the presenter dropped, so any later key
        // or lifecycle call skips it.
        super.onDestroy();
        if (presenter != null) {
            presenter.finishPlayback();
            presenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter gets each key first; a true result consumes it, and only otherwise does
        // the default handling, such as finishing on back, run.
        if (presenter != null && presenter.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
