/*
 * An audio player view on top of WifiChangePlayer that plays items from a list and shows a
 * spinning CD with a tone-arm image, play/pause, volume, repeat-mode and previous/next buttons.
 * Clicks go through onClickAudioListener to the navigation, volume and repeat methods, and each of
 * them ends in startPlay, which records currentPlay and starts playback. State changes arrive
 * through setStateAndUi, which swaps icons, runs or pauses the animations and, on completion,
 * picks the next item by the repeat mode. The fields currentPlay, playList and repeat are shared
 * by all of these paths.
 */
package cn.com.cyvonex.media.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.bean.IMediaListResource;
import cn.com.cyvonex.media.widget.VkVoiceDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.OnClickAudioListener;

import java.util.ArrayList;

/**
 * Description 音频循环播放器
 */

public class AudioRepeatPlayer extends WifiChangePlayer {

    public static final int PLAY_ORDERED = 0; // 顺序播放
    public static final int PLAY_REPEAT_ONCE = 1; // 单曲循环 一次播放完之后，在她基础上再次启动一个

    public ImageView mCDImg;
    public ImageView mStickImg;
    public ImageView mStarImg;//播放按钮
    public ImageView mVoiceImg;//声音大小按钮
    public ImageView mRepeatImg;//循环
    public ImageView mNextImg;
    public ImageView mLastImg;
    public ImageView mCDPlayImg;//cd上的播放按钮

    /**
     * Set only by startPlay; playLast and playNext find their position by looking this object up
     * in playList.
     */
    public IMediaListResource currentPlay;//当前播放的资源
    public ArrayList<? extends IMediaListResource> playList = new ArrayList<>();

    public ObjectAnimator cdAnimator;
    public ObjectAnimator stickAnimator;
    public ObjectAnimator stickReverseAnimator;
    /**
     * Holds PLAY_ORDERED or PLAY_REPEAT_ONCE and starts as ordered play; updateRepeatType flips it
     * and autoCompletePlay reads it.
     */
    public int repeat = 0;
    /**
     * Guards updateAnimator so that repeated calls with the same status do not replay the arm
     * animation.
     */
    public boolean isAnimRun;

    public VkVoiceDialog voiceDialog;

    public OnMediaChangedListenner mediaChangedListenner;

    /**
     * 当资源改变的时候,跟外界说,我变了
     */
    public interface OnMediaChangedListenner {
        /**
         * Called after a previous/next switch with the new currentPlay's id and URL.
         */
        void onMediaChanged(int uniqueId, String resourceUrl);
    }

    public AudioRepeatPlayer(Context context) {
        this(context, null);
    }

    public AudioRepeatPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The click listener field is already assigned here, because field initializers run before
        // the constructor body.
        initPlayer();

    }


    @Override
    public int getLayoutId() {
        return R.layout.player_audio_repeat;
    }


    /**
     * 初始化音量
     */
    public void initVoice() {
        if (mAudioManager != null) {
            updateVoiceImg(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * 播放上一首
     */
    public void playLast() {
        if (playList == null || playList.isEmpty()) {
            return;
        }
        // If currentPlay is not in the list, indexOf gives -1, so index becomes -2 and wraps to
        // the last item.
        int index = playList.indexOf(currentPlay);
        index = index - 1;
        // Wraps backwards: with 3 items and the first playing, index 0 becomes -1 and then 2.
        if (index < 0) {
            index = playList.size() - 1;
        }
        IMediaListResource resource = playList.get(index);
        if (resource != null) {
            startPlay(resource, 0);
            // startPlay has already replaced currentPlay, so the listener gets the new item.
            if (mediaChangedListenner != null && currentPlay != null) {
                mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
            }
        }
    }


    /**
     * 播放下一首
     */
    public void playNext() {
        if (playList != null && playList.size() > 0) {
            int index = playList.indexOf(currentPlay);
            // Wraps forward: with 3 items, index 2 goes to 0; a currentPlay missing from the list
            // gives -1 and starts the first item.
            index = (index + 1) % playList.size();
            IMediaListResource resource = playList.get(index);
            if (resource != null) {
                startPlay(resource, 0);
                if (mediaChangedListenner != null && currentPlay != null) {
                    mediaChangedListenner.onMediaChanged(currentPlay.getUniqueId(), currentPlay.getResourceUrl());
                }
            }
        }
    }

    /**
     * 播放完成时候 按循环模式继续播放
     */
    public void autoCompletePlay() {
        // Any other value of repeat starts nothing.
        if (repeat == PLAY_REPEAT_ONCE) {
            startPlay(currentPlay, 0);//自己还是自己
        } else if (repeat == PLAY_ORDERED) {
            playNext();
        }
    }


    private void initPlayer() {
        mCDImg = (ImageView) findViewById(R.id.player_cd);
        mStickImg = (ImageView) findViewById(R.id.player_audio_stick);
        mStarImg = (ImageView) findViewById(R.id.expand_start);
        mVoiceImg = (ImageView) findViewById(R.id.expand_player_voice);
        mRepeatImg = (ImageView) findViewById(R.id.repeat_type);
        mNextImg = (ImageView) findViewById(R.id.player_audio_next);
        mLastImg = (ImageView) findViewById(R.id.player_audio_last);
        mCDPlayImg = (ImageView) findViewById(R.id.player_cd_play);
        // All six buttons share the one listener, which tells them apart by view id.
        findViewById(R.id.play_center).setOnClickListener(onClickAudioListener);
        mVoiceImg.setOnClickListener(onClickAudioListener);
        mStarImg.setOnClickListener(onClickAudioListener);
        mRepeatImg.setOnClickListener(onClickAudioListener);
        mNextImg.setOnClickListener(onClickAudioListener);
        mLastImg.setOnClickListener(onClickAudioListener);
        initAnimator();
    }

    private void initAnimator() {
        // Pivot at the top-left corner, so the arm swings around that corner.
        mStickImg.setPivotX(0f);
        mStickImg.setPivotY(0f);
        // Swings the arm from 0 to -25 degrees in 200 ms; stickAnimator below plays the same swing
        // in reverse.
        stickReverseAnimator = ObjectAnimator.ofFloat(mStickImg, "rotation", 0f, -25f);
        stickReverseAnimator.setDuration(200L);
        stickAnimator = ObjectAnimator.ofFloat(mStickImg, "rotation", -25f, 0f);
        stickAnimator.setDuration(200L);
        // One turn per 3000 ms, repeated without end, at a constant speed.
        cdAnimator = ObjectAnimator.ofFloat(mCDImg, "rotation", 0f, 360f);
        cdAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cdAnimator.setInterpolator(new LinearInterpolator());
        cdAnimator.setDuration(3000L);
        // Marked as running before anything starts, so updateAnimator(true) starts nothing until
        // an updateAnimator(false) call has cleared this flag.
        isAnimRun = true;
    }

    private void showVoiceDialog() {
        // The dialog is built once, with the music stream's maximum volume, and reused on later
        // clicks.
        if (voiceDialog == null) {
            voiceDialog = new VkVoiceDialog(getContext(), mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), new VkVoiceDialog.VoiceChangeListener() {
                @Override
                public void onVoiceChanged(int voice) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
                    updateVoiceImg(voice);
                }
            });
        }
        int[] w = new int[2];
        mVoiceImg.getLocationInWindow(w);

        // Anchors the dialog at the icon's horizontal centre in window coordinates and a dp5
        // offset above its top; an icon 40 px wide at x = 100 gives x = 120.
        voiceDialog.show(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mVoiceImg.getWidth() / 2 + w[0], w[1] - getResources().getDimensionPixelOffset(R.dimen.dp5));
    }

    public OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {

        @Override
        public void click(View v) {
            int i = v.getId();
            if (i == R.id.expand_start) {
                clickStartIcon();

            } else if (i == R.id.expand_player_voice) {
                showVoiceDialog();


            } else if (i == R.id.repeat_type) {
                updateRepeatType();

            } else if (i == R.id.player_audio_next) {
                playNext();

            } else if (i == R.id.player_audio_last) {
                playLast();

            } else if (i == R.id.play_center) {
                // States not listed below are ignored, so a tap then does nothing.
                int state = getCurrentState();
                // 准备中、播放中、缓冲中 -> 暂停；已暂停 -> 继续
                if (state == 1 || state == 2 || state == 3) {
                    onVideoPause();
                } else if (state == 5) {
                    onVideoResume();
                }
            }
        }
    };

    /**
     * 开启和关闭动画
     */
    private void updateAnimator(boolean status) {
        if (status) {
            if (!isAnimRun) {
                cdAnimator.start();
                stickAnimator.start();
                isAnimRun = true;
            }
        } else {
            // The CD is paused rather than ended, while the arm swings away.
            if (isAnimRun) {
                cdAnimator.pause();
                stickReverseAnimator.start();
                isAnimRun = false;
            }
        }
    }


    /**
     * 动画 以及 按钮的变化
     */

    private void updatePauseImg(boolean status) {
        if (status) {
            mStarImg.setImageResource(R.drawable.ic_player_stop);
            mCDPlayImg.setVisibility(View.INVISIBLE);
        } else {
            mStarImg.setImageResource(R.drawable.ic_player_start);
            mCDPlayImg.setVisibility(View.VISIBLE);
        }
        updateAnimator(status);
    }


    private void updateRepeatType() {
        // Only the two known modes are toggled; any other value of repeat leaves both the mode and
        // the icon unchanged.
        if (repeat == PLAY_ORDERED) {
            repeat = PLAY_REPEAT_ONCE;
        } else if (repeat == PLAY_REPEAT_ONCE) {
            repeat = PLAY_ORDERED;
        }
        if (repeat == PLAY_ORDERED) {
            mRepeatImg.setImageResource(R.drawable.ic_player_repeat_ordered);
        } else if (repeat == PLAY_REPEAT_ONCE) {
            mRepeatImg.setImageResource(R.drawable.ic_player_repeat_once);
        }
    }

    private void updateVoiceImg(int voice) {
        // Only zero and non-zero are told apart, so both stream levels and percentages can be
        // passed in.
        if (voice <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_yes);

        }
    }


    @Override
    public void setStateAndUi(int state) {
        // The parent updates its state first, before the icons and the completion handling here.
        super.setStateAndUi(state);
        // 准备中、播放中、缓冲中显示为播放状态
        if (state == 1 || state == 2 || state == 3) {
            updatePauseImg(true);
        } else {
            updatePauseImg(false);
        }
        // 播放完成
        if (state == 6) {
            autoCompletePlay();
        }


    }


    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // A percentage is passed on; updateVoiceImg only checks whether it is above zero.
        updateVoiceImg(volumePercent);
    }

    public void startPlay(IMediaListResource resource, long seekTo) {
        // currentPlay is assigned before playback starts, so the listener and list navigation see
        // the new item.
        currentPlay = resource;
        setUp(resource.getResourceUrl(), true, "");
        // The seek position is set before startPlayLogic starts playback; 0 plays from the start.
        setSeekOnStart(seekTo);
        startPlayLogic();
        // Refreshes the volume icon from the current music stream level.
        initVoice();
    }

    public void setMediaChangedListenner(OnMediaChangedListenner mediaChangedListenner) {
        this.mediaChangedListenner = mediaChangedListenner;
    }

    public void setPlayList(ArrayList<? extends IMediaListResource> mpaList) {
        // A null or empty list is ignored and the old list is kept.
        if (mpaList != null && mpaList.size() > 0) {
            // This empties the previously given list object itself, which the caller may still
            // hold, before the reference is replaced.
            playList.clear();
            playList = mpaList;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Sends the click to the Sensors Data tracking helper after the parent has handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
