/*
 * Homepage bar that mirrors the shared audio player: it shows the current song name and a play or
 * pause icon, or hides itself when the player is inactive. On creation it inflates its layout and
 * reads the player's state once. After that, outside code keeps it current through the play* and
 * cancelPlay hooks. Clicks toggle playback, close the player, or open the player's route path.
 */
package com.cyvonex.app.homepage.fm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.view.FocusTextView;
import com.cyvonex.app.lib.audio.player.core.AudioPlayerConfig;
import com.cyvonex.app.lib.audio.player.model.SongModel;

/**
 * @类描述：首页FM音频播放控件
 */
public class FmAudioView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private ImageView audioStatusIv;
    private FocusTextView audioContentTv;
    private FrameLayout mRootview;
    /**
     * Player controller fetched once in initViews; onClick reads the route path from it.
     */
    private AudioPlayerConfig vkAudioPlayerController;

    public FmAudioView(Context context) {
        super(context);
        mContext=getContext();
        init();
    }

    public FmAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=getContext();
        init();
    }

    /**
     * initViews must run first because controlVisibility dereferences mRootview and the
     * controller, which initViews assigns.
     */
    private void init() {
        initViews();
        controlVisibility();
    }

    private void initViews(){
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_layout_fm_audio_view,this);
        mRootview= (FrameLayout)findViewById(R.id.layout_container);
        mRootview.setOnClickListener(this);
        audioStatusIv = (ImageView) findViewById(R.id.audio_status_iv);
        audioContentTv = (FocusTextView) findViewById(R.id.audio_content_tv);
        audioContentTv.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.audio_close_rl)).setOnClickListener(this);
        audioStatusIv.setOnClickListener(this);

        //获取播放控制器
        vkAudioPlayerController=AudioPlayerConfig.getInstance(mContext);
    }

    /**
     * 控制是否需要显示音频控件
     */
    private void controlVisibility(){
        // Shows the bar only while the player is active, restoring the song text and icon for the
        // current state. An inactive player leaves the bar gone.
        if(vkAudioPlayerController.isActive()){
            SongModel songModel = vkAudioPlayerController.getCurrentSong();
            mRootview.setVisibility(VISIBLE);
            // A null current song shows fixed fallback text. Otherwise the song-name resource is
            // formatted with getCname() and getEname().
            audioContentTv.setText(songModel == null ? "获取歌曲信息失败" : mContext.getResources().getString(com.cyvonex.app.lib.audio.player.R.string.m_audioplay_notification_song_name, songModel.getCname(), songModel.getEname()));
            audioStatusIv.setImageResource(vkAudioPlayerController.isPlaying() ? R.drawable.m_homepage_icon_fm_audio_pause : R.drawable.m_homepage_icon_fm_audio_play);
        }else{
            mRootview.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, because one listener serves the status icon, the close area, the
        // container and the text.
        int clickId=view.getId();
        if(clickId==R.id.audio_status_iv){
            AudioPlayerConfig.getInstance(mContext).togglePlay();
        }else if(clickId==R.id.audio_close_rl){
            AudioPlayerConfig.getInstance(mContext).close();
        }else if(clickId==R.id.layout_container || clickId==R.id.audio_content_tv){
            String path= vkAudioPlayerController.getRoutePath();
            // A null or empty route path makes the tap do nothing.
            if(!TextUtils.isEmpty(path)){
                Router.getInstance().build(path) .navigation(mContext);
            }
        }
    }

    /**
     * Only playStart and cancelPlay change the bar's visibility. Pause and failure update just the
     * icon and text, so a hidden bar stays hidden.
     */
    public void playStart(SongModel songModel) {
        mRootview.setVisibility(VISIBLE);
        setShowContent(songModel, true);
    }

    public void playPause(SongModel songModel) {
        setShowContent(songModel, false);
    }

    public void playFailed(SongModel songModel, String errorMsg) {
        setShowContent(songModel, false);
    }

    public void playCompleted(SongModel songModel) {

    }

    public void cancelPlay() {
        mRootview.setVisibility(GONE);
    }

    /**
     * 设置显示的内容
     */
    private void setShowContent(SongModel songModel, boolean isPlay) {
        audioStatusIv.setImageResource(isPlay ? R.drawable.m_homepage_icon_fm_audio_pause : R.drawable.m_homepage_icon_fm_audio_play);
        audioContentTv.setText(songModel == null ? "获取歌曲信息失败" : mContext.getResources().getString(com.cyvonex.app.lib.audio.player.R.string.m_audioplay_notification_song_name, songModel.getCname(), songModel.getEname()));
    }
}
