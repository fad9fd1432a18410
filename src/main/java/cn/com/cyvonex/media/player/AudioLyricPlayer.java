/*
 * Audio player view that shows a title and subtitle and offers play/pause, volume, repeat mode and
 * previous/next controls over a play list. setCurrentPlay loads an item muted and only prepares
 * it, while startPlay plays an item with sound from a given offset. Button clicks go through
 * onClickAudioListener. setStateAndUi keeps the play icon in step with the player state, and on
 * auto-complete it either replays the item or moves on according to repeat. An
 * OnMediaChangedListenner hears of item changes, play/pause changes and completions.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.bean.IMediaListResource;
import cn.com.cyvonex.media.bean.IMediaLyricListResource;
import cn.com.cyvonex.media.widget.VkLyricVoiceDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.ArrayList;

public class AudioLyricPlayer extends WifiChangePlayer {
    public TextView subtitleView ;
    public TextView playerTitleView;
    public ImageView mStarImg;
    public ImageView mVoiceImg;
    public ImageView mRepeatImg;
    public ImageView mNextImg;
    public ImageView mLastImg;

    public VkLyricVoiceDialog voiceDialog;
    /**
     * Values of repeat: PLAY_ORDERED moves to the next item on completion, and PLAY_REPEAT_ONCE
     * replays the same item.
     */
    public static final int PLAY_ORDERED = 0x00;
    public static final int PLAY_REPEAT_ONCE = 0x01;

    public IMediaLyricListResource currentPlay;
    /**
     * Holds the list passed to setPlayList by reference, not a copy.
     */
    public ArrayList<? extends IMediaLyricListResource> playList = new ArrayList<>();
    public OnMediaChangedListenner mediaChangedListenner;
    public OnRepeatClickListener onRepeatClickListener;

    //0=顺序播放 1 单曲循环
    public int repeat = 0;

    /**
     * Delegates to the two-argument constructor, so initPlayer runs for both.
     */
    public AudioLyricPlayer(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_audio_lyric;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The parent handles the click first; the analytics call only records it.
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AudioLyricPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Instance field initializers run before this line, so onClickAudioListener is already set
        // when initPlayer hands it to the buttons.
        initPlayer();
    }

    private void initPlayer() {
        playerTitleView = findViewById(R.id.player_title);
        subtitleView = findViewById(R.id.player_subtile);
        mStarImg = findViewById(R.id.expand_start);
        mVoiceImg = findViewById(R.id.expand_player_voice);
        mRepeatImg = findViewById(R.id.repeat_type);
        mNextImg = findViewById(R.id.next);
        mLastImg = findViewById(R.id.pre);

        mStarImg.setImageResource(R.drawable.ic_lyric_play);
        // All five buttons share one listener, which tells them apart by view id.
        mVoiceImg.setOnClickListener(onClickAudioListener);
        mStarImg.setOnClickListener(onClickAudioListener);
        mRepeatImg.setOnClickListener(onClickAudioListener);
        mNextImg.setOnClickListener(onClickAudioListener);
        mLastImg.setOnClickListener(onClickAudioListener);
    }

    /**
     * 调用此方法 进行资源链接设置
     *
     * @param currentPlay
     */
    public void setCurrentPlay(IMediaLyricListResource currentPlay) {
        // currentPlay must be non-null, since its titles and URL are read right away. The item is
        // prepared with start-after-prepared off, seek 0 and muted, so it is ready but silent
        // until the user presses play.
        this.currentPlay = currentPlay;
        subtitleView.setText(this.currentPlay.getSubTitle());
        playerTitleView.setText(this.currentPlay.getTitle());
        setUp(currentPlay.getResourceUrl(), true, "");
        setStartAfterPrepared(false);
        setSeekOnStart(0);
        setMute(true);
        initVoice();
        startPrepare();
    }

    public void setPlayList(ArrayList<? extends IMediaLyricListResource> playList) {
        // A null or empty list is ignored and the previous list stays.
        if (playList != null && playList.size() > 0) {
            // This empties the old list object before it is replaced, so a list handed in earlier
            // is emptied for its caller too.
            this.playList.clear();
            this.playList = playList;
        }
    }

    /**
     * 从指定时间开始播放该资源
     *
     * @param currentPlay
     */
    public void startPlay(IMediaLyricListResource currentPlay, long startMillisenconds) {
        this.currentPlay = currentPlay;
        subtitleView.setText(this.currentPlay.getSubTitle());
        playerTitleView.setText(this.currentPlay.getTitle());
        // Unlike setCurrentPlay, this unmutes and starts at once from startMillisenconds;
        // initVoice then refreshes the volume icon from the music stream.
        setStartAfterPrepared(true);
        setUp(currentPlay.getResourceUrl(), true, "");
        setSeekOnStart(startMillisenconds);
        setMute(false);
        startPlayLogic();
        initVoice();
    }

    private void showVoiceDialog() {
        // The dialog is built once with the music stream's maximum volume, and later calls reuse
        // it. Its listener sets the stream volume with flag 0, so no system volume UI appears.
        if (voiceDialog == null) {
            voiceDialog = new VkLyricVoiceDialog(getContext(), mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), new VkLyricVoiceDialog.VoiceChangeListener() {
                @Override
                public void onVoiceChanged(int voice) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
                    updateVoiceImg(voice);
                }
            });
        }

        int[] imgViewLocation = new int[2];
        mVoiceImg.getLocationInWindow(imgViewLocation);
        // The dialog is anchored at the icon's horizontal centre and dp5 above its top; for an
        // icon at x 100 with width 40 the anchor x is 120.
        voiceDialog.show(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), imgViewLocation[0] + (mVoiceImg.getWidth() / 2), imgViewLocation[1] - getResources().getDimensionPixelOffset(R.dimen.dp5));
    }

    public OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {
        @Override
        public void click(View v) {
            int viewId = v.getId();
            if (viewId == R.id.expand_start) {
                // Unmuting first makes an item loaded silently by setCurrentPlay audible once the
                // user presses play.
                setMute(false);
                clickStartIcon();
            } else if (viewId == R.id.expand_player_voice) {
                showVoiceDialog();
            } else if (viewId == R.id.repeat_type) {
                // The mode is toggled before the listener is called, so the listener receives the
                // new mode.
                updateRepeatType();
                if (onRepeatClickListener != null) {
                    onRepeatClickListener.onRepeactClick(v, repeat);
                }
            } else if (viewId == R.id.next) {
                playNext();
            }else if (viewId == R.id.pre) {
                playLast();
            }else if (viewId == R.id.play_center) {
                // Playing, preparing or buffering pauses, paused resumes, and any other state
                // leaves this click without effect.
                int state = AudioLyricPlayer.this.getCurrentState();
                if(state == AudioLyricPlayer.CURRENT_STATE_PLAYING || state == AudioLyricPlayer.CURRENT_STATE_PREPAREING || state == AudioLyricPlayer.CURRENT_STATE_PLAYING_BUFFERING_START){
                    //暂停
                    onVideoPause();
                }else if(state == AudioLyricPlayer.CURRENT_STATE_PAUSE){
                    //播放
                    onVideoResume();
                }
            }
        }
    };

    public void playNext(){
        if (playList!=null && playList.size()>0){
            // The index wraps: with 3 items and the current one at index 2, (2 + 1) % 3 gives 0.
            // An item not in the list gives indexOf -1, so playback starts at index 0.
            int index = (playList.indexOf(currentPlay) + 1) % playList.size();
            IMediaLyricListResource next = playList.get(index);
            if (next != null) {
                startPlay(next, 0);
                // startPlay has already replaced currentPlay, so the listener gets the new item's
                // id and URL.
                if (mediaChangedListenner != null) {
                    if (currentPlay != null) {
                        mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
                    }
                }
            }
        }
    }

    public void playLast(){
        if (playList == null || playList.size() <= 0) {
            return;
        }
        //获取上一个的位置
        int index = playList.indexOf(currentPlay) -1;
        // At index 0, or with currentPlay not in the list (-1 - 1 = -2), playback jumps to the
        // last item.
        if(index < 0){
            //判断是否是第一个，如果是最后一个
            index = playList.size() - 1;
        }
        IMediaLyricListResource next = playList.get(index);
        if (next != null) {
            startPlay(next, 0);
            if (mediaChangedListenner != null) {
                if (currentPlay != null) {
                    mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
                }
            }
        }
    }

    /**
     * 更新播放暂停按钮
     *
     * @param state
     */
    private void updatePauseImg(boolean state) {
        // The listener is told on every state change, even when the value has not changed.
        if (mediaChangedListenner != null) {
            mediaChangedListenner.onStartPauseChanged(state);
        }
        if (state) {
            mStarImg.setImageResource(R.drawable.ic_lyric_pause);
        } else {
            mStarImg.setImageResource(R.drawable.ic_lyric_play);
        }
    }

    public void setMediaChangedListenner(OnMediaChangedListenner mediaChangedListenner) {
        this.mediaChangedListenner = mediaChangedListenner;
    }

    public void setOnRepeatClickListener(OnRepeatClickListener onRepeatClickListener) {
        this.onRepeatClickListener = onRepeatClickListener;
    }

    /**
     * A value other than the two constants is stored but leaves the icon as it was.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
        updateRepeatResource();
    }

    private void updateRepeatResource(){
        if (repeat == PLAY_ORDERED){
            mRepeatImg.setImageResource(R.drawable.ic_lyric_repeat_ordered);
        }else if (repeat == PLAY_REPEAT_ONCE){
            mRepeatImg.setImageResource(R.drawable.ic_lyric_repeat_once);
        }
    }

    /**
     * Toggles between the two modes; any other value stays as it is.
     */
    private void updateRepeatType() {
        if (repeat == PLAY_ORDERED) {
            repeat = PLAY_REPEAT_ONCE;
        } else if (repeat == PLAY_REPEAT_ONCE) {
            repeat = PLAY_ORDERED;
        }
        updateRepeatResource();
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Only zero versus non-zero matters to the icon, so a percent works here as well as the
        // raw stream volume passed from elsewhere.
        updateVoiceImg(volumePercent);
    }

    private void updateVoiceImg(int volumePercent) {
        if (volumePercent <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_lyric_vulume_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_lyric_vulume);

        }
    }

    public void initVoice() {
        // Skipped when mAudioManager is null.
        if(mAudioManager != null) {
            updateVoiceImg(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public void autoCompletePlay() {
        // In ordered mode, playNext wraps after the last item, so the list loops. A repeat value
        // other than the two constants stops playback here.
        if (repeat == PLAY_REPEAT_ONCE) {
            startPlay(currentPlay, 0);
        } else if (repeat == PLAY_ORDERED) {
            playNext();
        }
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The start button shows the pause image while playing, preparing or buffering, and the
        // play image in every other state.
        if(state == CURRENT_STATE_PLAYING|| state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START){
            updatePauseImg(true);
        }else {
            updatePauseImg(false);
        }
        // The listener hears of the finished item before autoCompletePlay moves on or restarts it.
        // currentPlay must not be null here.
        if(state == CURRENT_STATE_AUTO_COMPLETE){
            if(mediaChangedListenner != null){
                mediaChangedListenner.onAutoCompleted(currentPlay.getUniqueId(),currentPlay.getResourceUrl(),getDuration());
            }
            autoCompletePlay();
        }
    }

    /**
     * ungiqueId and url name the item now playing or just completed, durtion is its duration from
     * getDuration, and asStart is true while playback is active.
     */
    public interface OnMediaChangedListenner {
        void onMediaChanged(int ungiqueId, String url);

        void onAutoCompleted(int ungiqueId, String url,long durtion);

        void onStartPauseChanged(boolean asStart);
    }

    /**
     * repeatType is the mode after the toggle.
     */
    public interface OnRepeatClickListener {
        public void onRepeactClick(View v, int repeatType);
    }

}
