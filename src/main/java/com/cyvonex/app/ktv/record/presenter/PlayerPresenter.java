/*
 * Drives one ParentIjkVideoView in three modes told apart by its tag, plus a MediaPlayer that
 * plays a record's audio in step with the video. Each start method loads the source when the mode
 * changes or the video is unprepared. videoPreparedListener then calls that method again to seek
 * into the record's window, which starts at currentRecord.getId() and lasts getDuration(). Seek
 * completion reports readiness or starts play by tag. In record mode, play begins only once both
 * recordVideoReady and audioReady hold. progressUpdater polls every 100 ms and ends the mode at
 * the window's end.
 */
package com.cyvonex.app.ktv.record.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.log.VipLog;

import com.cyvonex.app.ktv.record.KtvRecordSession;
import com.cyvonex.app.ktv.record.view.IPlayerView;
import com.cyvonex.app.ktv.view.ParentIjkVideoView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器，同时播放录音时的背景视频和录音，需要同步
 */
public class PlayerPresenter {
    /**
     * Every player callback and the progress poll are posted to the main looper.
     */
    public static final String LOG_TAG = "PlayerPresenter1";
    /**
     * The tag is the only record of which mode videoView is in, and every listener and pause
     * method dispatches on it.
     */
    public static final String DEMO_VIDEO_TAG = "demoVideo";
    public static final String BACK_VIDEO_TAG = "backVideo";
    public static final String RECORD_VIDEO_TAG = "recordVideo";

    /**
     * -1 means no pending video seek. Otherwise it is an absolute video position, because
     * currentRecord.getId() is used as the record's start offset in the video.
     */
    public int videoSeekPosition = -1;
    /**
     * -1 means no pending audio seek. Audio positions are relative to the record's own audio file,
     * so 0 is its beginning.
     */
    public int audioSeekPosition = -1;
    /**
     * Supplies the record items and the two video paths the start methods load.
     */
    public KtvRecordSession recordManager;
    /**
     * This is set only by updateCurrentRecord, and nearly every method dereferences it, so a
     * record must be selected before any start, seek or progress call.
     */
    public KtvRecordSession.KtvRecordItem currentRecord;
    /**
     * Index into recordManager.getItems(), changed only through selectRecord.
     */
    public int currentIndex;
    public Context context;
    public IPlayerView view;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 视频控件，创建后通过 {@link IPlayerView#onVideoViewCreated} 交给外部显示
     */
    public ParentIjkVideoView videoView;

    /**
     * 视频是否已经准备好
     */
    public boolean videoPrepared = false;

    /**
     * 背景视频是否是暂停了
     */
    public boolean backPaused = true;

    /**
     * 录音回放的视频是否准备好
     */
    public boolean recordVideoReady;

    /**
     * 播放录音时的音频播放器，需要进行控制
     */
    public MediaPlayer audioPlayer;

    /**
     * 音频是否准备好
     */
    public boolean audioReady;

    /**
     * tryStartRecordPlayback checks this, so a ready callback that arrives after a pause does not
     * restart playback.
     */
    public boolean audioPaused = true;
    /**
     * 音频播放器是否准备好，可以播放
     */
    public boolean audioPrepared = false;

    /**
     * This is the path currently loaded into audioPlayer. When it matches the record's path,
     * prepareAudio skips reset and reload.
     */
    public String audioSource = null;

    /**
     * demo是否暂停了
     */
    public boolean demoPaused = true;

    /**
     * 是否已经检查了录音的总长度是否小于视频的总长度
     */
    public boolean demoLengthChecked = false;

    /**
     * Set once by resumeBackVideo, it plays the same role for the back video that
     * demoLengthChecked plays for the demo.
     */
    public boolean backLengthChecked = false;

    /**
     * No player is built here; ensureVideoView and ensureAudioPlayer create them lazily on first
     * use.
     */
    public PlayerPresenter(Context context, IPlayerView view) {
        this.context = context;
        this.view = view;
        recordManager = KtvRecordSession.getInstance();
    }

    /**
     * This only acts while the record playback video is shown. Demo and back video are left alone.
     */
    public final void pauseRecordBackVideo() {
        if (videoView == null || !RECORD_VIDEO_TAG.equals(videoView.getTag())) {
            return;
        }
        VipLog.debug(LOG_TAG, "pauseRcordBackVideo");
        // Polling stops first so progressUpdater cannot report a time or trigger completion while
        // the video is paused.
        handler.removeCallbacks(progressUpdater);
        videoView.pausePlay();
    }


    public final void pauseAudio() {
        if (audioPlayer == null) {
            return;
        }
        // The player is paused only while it plays. audioPaused, not this method, keeps a later
        // ready callback from starting it again.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }


    /**
     * videoView must be non-null here. After dispatching on the tag, seeks are reset so the next
     * start begins at the record's start.
     */
    public final void onPlayCompleted() {
        // Each pause call gets completing true, so the view hears a completion callback rather
        // than a pause.
        if (DEMO_VIDEO_TAG.equals(videoView.getTag())) {
            pauseDemoVideo(true);
        } else if (BACK_VIDEO_TAG.equals(videoView.getTag())) {
            pauseBackVideo(true);
        } else if (RECORD_VIDEO_TAG.equals(videoView.getTag())) {
            pauseRecordPlayback(true);
        }
        resetPlaybackState();
    }

    /**
     * This runs twice for a new file. The first call starts prepareAsync, and
     * audioPreparedListener calls it again with audioPrepared true to seek or signal ready.
     * audioReady is cleared on each call and set again only by seek completion or
     * onRecordAudioReady.
     */
    public final void prepareAudio() {
        // This returns before the player is touched, so no prepare or seek is started for a record
        // without audio.
        if (TextUtils.isEmpty(currentRecord.getAudioPath())) {
            //当前记录有可能是全是空的
            return;
        }
        ensureAudioPlayer();
        audioReady = false;
        // If setDataSource throws, audioSource keeps its old value and audioPrepared is false, so
        // audio never becomes ready for this record.
        if (!currentRecord.getAudioPath().equals(audioSource)) {
            // The player must be reset before it can take a new data source, because it may
            // already hold another record's file.
            audioPlayer.reset();
            try {
                audioPlayer.setDataSource(currentRecord.getAudioPath());
                audioSource = currentRecord.getAudioPath();
                // prepareAsync returns at once, and audioPreparedListener later sets audioPrepared
                // and calls this method again.
                audioPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // With a new source, audioPrepared goes false so the block below waits for the
            // prepared callback instead of seeking an unprepared player.
            this.audioPrepared = false;
        }
        if (audioPrepared) {
            //如果当前音频其他地方准备好了
            if (audioSeekPosition >= 0) {
                //有指定的位置，则需要定位到目标位置再开始播放
                if (audioPlayer.isPlaying()) {
                    // Audio is paused before the seek so it does not run ahead of the still paused
                    // video. audioSeekListener then clears the position and reports ready.
                    audioPlayer.pause();
                }
                audioPlayer.seekTo(audioSeekPosition);
            } else {
                //没有指定的位置，直接准备
                onRecordAudioReady();
            }
        }
    }

    /**
     * videoPreparedListener calls this again. The first pass loads the file, and the second pass
     * seeks to the record's start. Seek completion then reports onBackPrepared.
     */
    public void startBackVideo() {
        ensureVideoView();
        // backPaused is cleared first because resumeBackVideo refuses to play while it is true.
        backPaused = false;
        if (!BACK_VIDEO_TAG.equals(videoView.getTag()) || !videoPrepared) {
            //这种情况是当前页面没有展现过背景视频，或者显示的不是背景视频的时候，才切换过去，否则无需重设
            videoView.releasePlayer(true);
            videoView.setVideoURI(Uri.parse(recordManager.getDemoPath()));
            this.videoPrepared = false;
        }
        // The tag is set after loading so videoPreparedListener routes the prepared callback back
        // to this method.
        videoView.setTag(BACK_VIDEO_TAG);
        handler.removeCallbacks(progressUpdater);
        if (videoPrepared) {
            // The back video always starts at the record's start and ignores videoSeekPosition.
            // videoSeekListener answers the seek with view.onBackPrepared.
            videoView.seekTo(currentRecord.getId());
        }
    }

    /**
     * The video is always paused here. It starts only through tryStartRecordPlayback, once the
     * audio is ready too.
     */
    public final void startRecordVideo() {
        ensureVideoView();
        // A stale true would let tryStartRecordPlayback start the video before this repositioning
        // finishes, so the flag is cleared.
        this.recordVideoReady = false;
        if (!RECORD_VIDEO_TAG.equals(videoView.getTag()) || !videoPrepared) {
            //这种情况是当前页面没有展现过录音回放视频，或者显示的不是录音回放视频的时候，才切换过去，否则无需重设
            videoView.releasePlayer(true);
            videoView.setVideoURI(Uri.parse(recordManager.getDemoPath()));
            // Here the tag is set only when loading. When the branch is skipped, the tag already
            // equals RECORD_VIDEO_TAG.
            videoView.setTag(RECORD_VIDEO_TAG);
            this.videoPrepared = false;
        }
        handler.removeCallbacks(progressUpdater);
        // The video waits paused until the audio is ready too.
        videoView.pausePlay();
        // A seek is forced when the position is outside [start, start + duration) and none is
        // pending. For example, id 5000 and duration 3000 give the range 5000 to 7999.
        if (videoView.getCurrentPosition() >= currentRecord.getId() + currentRecord.getDuration()
                || videoView.getCurrentPosition() < currentRecord.getId()) {

            //如果没设置过或者需要重新设置位置
            if (videoSeekPosition < 0) {
                videoSeekPosition = currentRecord.getId();
            }
        }
        if (videoPrepared) {
            //如果当前视频已经准备好了
            if (videoSeekPosition >= 0) {
                //有指定位置，定位到指定位置，完成之后自动播放
                videoView.seekTo(videoSeekPosition);
                // The video stays paused after the seek. videoSeekListener then calls
                // onRecordVideoReady.
                videoView.pausePlay();
            } else {
                //没有指定的位置，直接准备
                onRecordVideoReady();
            }
        }
    }

    /**
     * The video seek is set to the record start rather than -1, so the next start always
     * repositions both players.
     */
    public final void resetPlaybackState() {
        // For example, with id 5000, the next start seeks the video to 5000 and the audio to 0.
        audioSeekPosition = 0;
        videoSeekPosition = currentRecord.getId();
        audioReady = false;
        recordVideoReady = false;
    }

    /**
     * 进度变更事件监听
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // For example, with id 5000 and duration 3000 at position 6200, it reports 1200 of
            // 3000. At 8000 or later while playing, it calls onPlayCompleted and stops polling,
            // because nothing reposts it there.
            int time = videoView.getCurrentPosition();
            int startTime = currentRecord.getId();
            int endTime = startTime + currentRecord.getDuration();
            view.onPlayerCurrentTimeChanged(time - startTime, currentRecord.getDuration());
            if (time >= endTime) {
                // At or past the end while not playing, for example during a seek, polling goes on
                // until playback resumes.
                if (videoView.isPlaying()) {
                    onPlayCompleted();
                } else {
                    handler.postDelayed(this, 100);
                }
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The player is released and marked unprepared, so the next start reloads the source.
     */
    public IMediaPlayer.OnCompletionListener videoCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            VipLog.debug(LOG_TAG, "onCompletion: ");
            // This fires when the file itself ends, which can happen before the 100 ms poll
            // notices the window's end.
            handler.removeCallbacks(progressUpdater);
            onPlayCompleted();
            // onPlayCompleted runs while the player is still in place, and only then is the player
            // released.
            videoPrepared = false;
            videoView.releasePlayer(true);
        }
    };

    /**
     * ijkplayer 的播放器seek完成回调
     */
    public ParentIjkVideoView.OnSeekCompleteListener videoSeekListener = new ParentIjkVideoView.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(ParentIjkVideoView iMediaPlayer) {
            VipLog.debug(LOG_TAG, "onSeekComplete: ");
            // This is cleared before dispatch so the start methods called from here see no pending
            // seek and go on to play.
            videoSeekPosition = -1;
            // Back mode only reports readiness, and resumeBackVideo starts play. Demo mode plays
            // right away unless paused. Record mode waits for the audio.
            if (BACK_VIDEO_TAG.equals(videoView.getTag())) {
                view.onBackPrepared();
            } else if (DEMO_VIDEO_TAG.equals(videoView.getTag())) {
                startDemoPlayback();
            } else if (RECORD_VIDEO_TAG.equals(videoView.getTag())) {
                onRecordVideoReady();
            }
        }
    };

    /**
     * Each start method runs again with videoPrepared true, which takes it past loading into seek
     * or play.
     */
    public IMediaPlayer.OnPreparedListener videoPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            VipLog.debug(LOG_TAG, "onPrepared: ");
            // This is set before dispatch, so each start method takes its prepared branch on this
            // second pass.
            videoPrepared = true;
            if (DEMO_VIDEO_TAG.equals(videoView.getTag())) {
                startDemoVideo();
            } else if (BACK_VIDEO_TAG.equals(videoView.getTag())) {
                startBackVideo();
            } else if (RECORD_VIDEO_TAG.equals(videoView.getTag())) {
                startRecordVideo();
            }
        }
    };


    /**
     * percent is clamped to 0..100. For example, 50% with id 5000 and duration 3000 gives a video
     * seek of 6500 and an audio seek of 1500. The back video is not affected.
     */
    @SuppressWarnings({"unused", "SameReturnValue"})
    public void seekToPercent(int percent) {
        if (videoView == null) {
            return;
        }
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        if (DEMO_VIDEO_TAG.equals(videoView.getTag())) {
            // Demo mode seeks in absolute video time. startDemoVideo then sees a pending seek and
            // repositions.
            videoSeekPosition = currentRecord.getId() + (int) (percent * 1.0f * currentRecord.getDuration() / 100);
            startDemoVideo();
        } else if (RECORD_VIDEO_TAG.equals(videoView.getTag())) {
            videoSeekPosition = currentRecord.getId() + (int) (percent * 1.0f * currentRecord.getDuration() / 100);
            // The audio offset is the same fraction without the record's start, because the audio
            // file begins at the record.
            audioSeekPosition = (int) (percent * 1.0f * currentRecord.getDuration() / 100);
            startRecordPlayback();
        }
    }

    /**
     * 选择其中一条录音
     *
     * @param position 录音index，从0开始
     */
    @SuppressWarnings("unused")
    public void selectRecord(int position) {
        // An index past the last item is ignored, and the current record stays selected.
        if (position > recordManager.getItems().size() - 1) {
            return;
        }
        this.currentIndex = position;
        // updateCurrentRecord runs first because resetPlaybackState reads the new record's id.
        updateCurrentRecord();
        resetPlaybackState();
    }

    public void resumeBackVideo() {
        ensureVideoView();
        // This acts only in back mode, so it cannot start a demo or record video that happens to
        // be showing.
        if (!BACK_VIDEO_TAG.equals(videoView.getTag())) {
            //如果不在设置背景视频区域，则不处理
            return;
        }
        if (backPaused) {
            return;
        }
        // Full volume is restored because record playback mutes the same view.
        videoView.setVolume(100.0f);
        videoView.startPlay();
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        // This check runs once per presenter. It compares the start of the last record with the
        // video's duration.
        if (!backLengthChecked) {
            backLengthChecked = true;
            int videoDuration = videoView.getDuration();
            KtvRecordSession.KtvRecordItem lastRecord = recordManager.getItems().get(recordManager.getItems().size() - 1);
            // For example, a 60000 ms video with a last record starting at 62000 triggers
            // onRecordsInfoError once.
            if (videoDuration < lastRecord.getId()) {
                VipLog.error(LOG_TAG, "last records end time: " + (lastRecord.getId() + lastRecord.getDuration()) + " is longer than back video length: " + videoDuration);
                view.onRecordsInfoError();
            }
        }
    }

    public final void startDemoPlayback() {
        // A pause that arrives while a seek is in flight sets demoPaused, which stops the seek
        // callback from starting playback.
        if (demoPaused) {
            return;
        }
        VipLog.debug(LOG_TAG, "startDemoRealy");
        // The volume is restored because record playback may have muted this view earlier.
        videoView.setVolume(100.0f);
        videoView.startPlay();
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        // This check runs once per presenter, like the back video check in resumeBackVideo.
        if (!demoLengthChecked) {
            demoLengthChecked = true;
            int videoDuration = videoView.getDuration();
            KtvRecordSession.KtvRecordItem lastRecord = recordManager.getItems().get(recordManager.getItems().size() - 1);
            if (videoDuration < lastRecord.getId()) {
                VipLog.error(LOG_TAG, "last records end time: " + (lastRecord.getId() + lastRecord.getDuration()) + " is longer than demo video length: " + videoDuration);
                view.onRecordsInfoError();
            }
        }

    }

    @SuppressWarnings("unused")
    public void startDemoVideo() {
        VipLog.debug(LOG_TAG, "startDemoVideo: videoSeekPosition: " + videoSeekPosition);
        ensureVideoView();
        // demoPaused is cleared so that startDemoPlayback, called after the seek, actually plays.
        demoPaused = false;

        if (!DEMO_VIDEO_TAG.equals(videoView.getTag()) || !videoPrepared) {
            //这种情况是当前页面没有展现过演示视频，或者显示的不是演示视频的时候，才切换过去，否则无需重设
            videoView.releasePlayer(true);
            videoView.setVideoURI(Uri.parse(recordManager.getRecordPath()));
            videoPrepared = false;
        }
        // The tag is set after loading so the prepared callback re-enters this method.
        videoView.setTag(DEMO_VIDEO_TAG);
        handler.removeCallbacks(progressUpdater);
        // The video stays paused until it is repositioned, and seek completion starts it through
        // startDemoPlayback.
        videoView.pausePlay();
        // This runs on every pass, so the view hears it on the first call and again after the
        // prepared callback.
        view.onDemoStarted();

        // When the video is not prepared, videoPreparedListener calls this method again later.
        if (videoPrepared) {
            //视频已经准备好了
            if (videoView.getCurrentPosition() >= currentRecord.getId() + currentRecord.getDuration()
                    || videoView.getCurrentPosition() < currentRecord.getId()) {
                //首次播放或者已经播放完毕的情况下需要重新定位
                if (videoSeekPosition < 0) {
                    videoSeekPosition = currentRecord.getId();
                }
            }
            if (videoSeekPosition >= 0) {
                videoView.seekTo(videoSeekPosition);
            } else {
                startDemoPlayback();
            }
        }
    }

    /**
     * 开始录音回放
     */
    public void startRecordPlayback() {
        // audioPaused is cleared before either player is touched, because both ready signals can
        // arrive synchronously inside startRecordVideo or prepareAudio when the players are
        // already prepared.
        view.onAudioPlayStarted();
        audioPaused = false;
        startRecordVideo();
        prepareAudio();
    }

    /**
     * Both players must be ready. Whichever becomes ready second starts the video and the audio
     * together.
     */
    public final void tryStartRecordPlayback() {
        if (audioPaused) {
            //如果音频已经暂停了，则直接忽略
            return;
        }
        if (recordVideoReady && audioReady) {
            // The video starts before the audio, and both start in the same main-thread call,
            // which keeps them aligned.
            startRecordVideoPlayback();
            startAudioPlayback();
        }
    }

    public final void startRecordVideoPlayback() {
        // This guard stops a late ready signal from starting a demo or back video in record's
        // muted mode.
        if (videoView == null || !RECORD_VIDEO_TAG.equals(videoView.getTag())) {
            return;
        }
        if (recordVideoReady) {
            // The video is muted because the sound comes from the recording played by audioPlayer.
            videoView.setVolume(0);
            videoView.startPlay();
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    public final void startAudioPlayback() {
        // Checking audioSource makes sure the player holds the current record's file before
        // starting.
        if (audioPlayer != null && currentRecord.getAudioPath().equals(audioSource) && audioReady) {
            audioPlayer.start();
        }
    }


    /**
     * 释放掉所有的资源
     */
    public void release() {
        // The fields are nulled so the ensure methods create fresh instances if playback is used
        // again.
        handler.removeCallbacks(progressUpdater);
        // Polling is stopped before the view is nulled, because progressUpdater dereferences
        // videoView.
        if (videoView != null) {
            videoView.releasePlayer(true);
            videoView = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
            audioSource = null;
            // audioSource and audioPrepared are cleared with the player, so the next prepareAudio
            // loads the file again.
            audioPrepared = false;
        }
    }


    public final void updateCurrentRecord() {
        // A null item leaves the previous record and the displayed times unchanged.
        KtvRecordSession.KtvRecordItem item = recordManager.getItems().get(currentIndex);
        if (item == null) {
            return;
        }
        // The view is told about the new record before currentRecord switches, with the time reset
        // to 0.
        view.onPlayerCurrentTimeChanged(0, item.getDuration());
        view.onPlayerTotalTimeChanged(item.getDuration());
        this.currentRecord = item;
    }

    /**
     * Listeners are attached only once, when the view is created, and the view is handed to
     * IPlayerView for display.
     */
    public final void ensureVideoView() {
        if (videoView == null) {
            // The view is sized MATCH_PARENT to fill whatever container onVideoViewCreated places
            // it in.
            videoView = new ParentIjkVideoView(context);
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setOnPreparedListener(videoPreparedListener);
            videoView.setOnErrorListener(videoErrorListener);
            videoView.setOnSeekCompleteListener(videoSeekListener);
            videoView.setOnCompletionListener(videoCompletionListener);
            view.onVideoViewCreated(videoView);
        }
    }

    public IMediaPlayer.OnErrorListener videoErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            // This only reports to the view. videoPrepared and the tag are left as they were.
            view.onVideoError();
            return false;
        }
    };

    public final void ensureAudioPlayer() {
        if (audioPlayer == null) {
            // The listeners are attached once here and stay for the player's life, until release
            // nulls it.
            audioPlayer = new MediaPlayer();
            audioPlayer.setOnPreparedListener(audioPreparedListener);
            audioPlayer.setOnCompletionListener(audioCompletionListener);
            audioPlayer.setOnSeekCompleteListener(audioSeekListener);
            audioPlayer.setOnErrorListener(audioErrorListener);
        }
    }

    public final void onRecordVideoReady() {
        // This is reached from videoSeekListener or directly from startRecordVideo when no seek is
        // needed.
        VipLog.debug(LOG_TAG, "onRcordBackVideoReady");
        recordVideoReady = true;
        tryStartRecordPlayback();
    }

    public MediaPlayer.OnPreparedListener audioPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            VipLog.debug(LOG_TAG, "mAudioOnPreparedListener  onPrepared: ");
            audioPrepared = true;
            // The path now equals audioSource, so this second pass skips loading and goes on to
            // seek or report ready.
            prepareAudio();
        }
    };

    public MediaPlayer.OnCompletionListener audioCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            VipLog.debug(LOG_TAG, "mAudioOnCompletionListener  onCompletion: ");
            // Resetting these makes the next record playback start from the beginning of the
            // audio.
            audioReady = false;
            audioSeekPosition = 0;
        }
    };

    public MediaPlayer.OnSeekCompleteListener audioSeekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mediaPlayer) {
            VipLog.debug(LOG_TAG, "mAudioOnSeekCompleteListener  onSeekComplete: ");
            // The position is cleared before reporting, so a later prepareAudio does not seek
            // again.
            audioSeekPosition = -1;
            onRecordAudioReady();
        }
    };

    public MediaPlayer.OnErrorListener audioErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            view.onAudioError();
            // For MediaPlayer, returning false means the completion listener is also invoked after
            // the error.
            return false;
        }
    };

    public final void onRecordAudioReady() {
        VipLog.debug(LOG_TAG, "onRecordAudioReady");
        // This is reached from audioSeekListener or from prepareAudio when no seek is pending.
        audioReady = true;
        tryStartRecordPlayback();
    }

    public void pauseBackVideo(boolean completing) {
        if (videoView == null) {
            return;
        }
        // Setting backPaused makes resumeBackVideo do nothing until startBackVideo runs again.
        this.backPaused = true;
        handler.removeCallbacks(progressUpdater);
        videoView.pausePlay();
        if (completing) {
            view.onBackComplelted();
        }
        // The displayed time goes back to 0 whether or not playback completed.
        view.onPlayerCurrentTimeChanged(0, currentRecord.getDuration());
    }

    public void pauseDemoVideo(boolean completing) {
        if (videoView == null) {
            return;
        }
        // demoPaused also stops a pending seek completion from starting play.
        this.demoPaused = true;
        handler.removeCallbacks(progressUpdater);
        videoView.pausePlay();
        if (completing) {
            view.onDemoCompleted();
        } else {
            view.onDemoPaused();
        }
    }

    /**
     * 暂停录音回放
     */
    public void pauseRecordPlayback(boolean completing) {
        VipLog.debug(LOG_TAG, "pausePlayRecord:      " + (videoView == null ? null : videoView.getTag()));

        if (videoView == null || !RECORD_VIDEO_TAG.equals(videoView.getTag())) {
            return;
        }
        // audioPaused is set first so a ready callback still in flight cannot restart playback.
        audioPaused = true;
        pauseRecordBackVideo();
        pauseAudio();
        if (completing) {
            // On completion the seeks go back to the record's start, so the next playback starts
            // from the beginning.
            resetPlaybackState();
            view.onAudioCompleted();
        } else {
            view.onAudioPuased();
        }
    }
}
