/*
 * Plays one video described by intent extras through a VideoPlayer. onCreate reads the extras into
 * VideoParams and builds the player with four layout containers and a callback. Through that
 * callback the player can switch screen orientation and report that playback stopped. The
 * lifecycle methods forward resume, pause and release to the player. Key presses go to the player
 * first.
 */
package com.cyvonex.app.activity;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.video.model.VideoParams;
import com.cyvonex.video.player.VideoPlayer;

public class VideoActivity extends BaseActivity {

    private VideoPlayer player;
    private AudioManager audioManager;
    private int originalVolume;
    private boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        initPlayer();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_video);
    }

    private void initPlayer() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The music-stream volume is read before the player is built, because it is passed to the
        // VideoPlayer constructor as the starting volume.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String coverUrl = getIntent().getStringExtra("cover_url");
        boolean canDownload = getIntent().getBooleanExtra("is_can_download", false);

        VideoParams params = new VideoParams();
        // Missing or empty extras become empty strings, so the player never receives null for url,
        // title or cover URL. canDownload defaults to false.
        params.setUrl(TextUtils.isEmpty(url) ? "" : url);
        params.setTitle(TextUtils.isEmpty(title) ? "": title);
        params.setCoverUrl(coverUrl == null ? "": coverUrl);
        params.setCanDownload(canDownload);

        RelativeLayout mVideoContainer = (RelativeLayout) findViewById(R.id.mVideoContainer);  //视频容器
        RelativeLayout mControlContainer = (RelativeLayout) findViewById(R.id.mControlContainer);  //控制容器
        RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.video_loading_layout);
        RelativeLayout closeView = (RelativeLayout) findViewById(R.id.video_back_container);

        // isPlaying is passed by value, so the player gets false here. Later writes from
        // onPlayStopped change only this activity's field.
        player = new VideoPlayer(this, isPlaying, originalVolume, new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlayStopped() {
                isPlaying = false;
            }

            @Override
            public void onEnterLandscape() {
                // Orientation is set by the activity because only it can request the change. The
                // player just signals which mode it entered.
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onEnterPortrait() {
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }, mVideoContainer, mControlContainer, loadingView, closeView);
        player.setParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Once the player is released the field is nulled, so a later key press takes the finish()
        // branch in onKeyDown.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. With no player, Back finishes the activity. With a
        // player, the key is consumed only if handleKeyDown claims it. Otherwise false lets the
        // framework apply its default handling.
        boolean result = true;
        if (player == null && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (player != null && player.handleKeyDown(keyCode, event)) {
        } else {
            result = false;
        }
        return result;
    }

}
