/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack fed from a queue. post() queues
 * buffers for source 0, and the inner Player thread takes them one at a time and writes them
 * through play(). init() creates the track and, once it is usable, starts a fresh Player.
 * release() clears the ready flag, ends the loop and frees the track, and refresh() runs release
 * then init. The outer methods and the thread share the queue and the Player's loop flag.
 */
package com.cyvonex.sdk.yuvplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 音频播放
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    /**
     * 音频流类型: 语音,音乐,系统,提示音
     */
    private static final int DEFAULT_STREAM_TYPE = AudioManager.STREAM_VOICE_CALL;
    /**
     * 采样率 16K
     */
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    /**
     * 声道 单声道
     */
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * 量化格式 16 BIT
     */
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 音频播放模式,一次性播放 或流播放
     */
    private static final int DEFAULT_PLAY_MODE = AudioTrack.MODE_STREAM;
    /**
     * 最小缓冲区
     */
    private int mMinBufferSize = 0;
    /**
     * 音频播放器
     */
    private AudioTrack mAudioTrack;
    /**
     * 初始化标志，true : 完成初始化; false : 未初始化
     */
    private boolean mReady = false;

    /**
     * Consumer thread; init replaces it whenever it is null or has already been started.
     */
    private Player player;

    /**
     * Shared by post() as producer and Player as consumer; with no capacity given, put only blocks
     * at Integer.MAX_VALUE entries.
     */
    private LinkedBlockingDeque<byte[]> list = new LinkedBlockingDeque<>();

    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    /**
     * 音频播放者的初始化
     *
     * @return true : 初始化成功
     * false : 初始化失败
     */
    public synchronized boolean init() {
        return init(DEFAULT_STREAM_TYPE,
                DEFAULT_SAMPLE_RATE,
                DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT);
    }

    /**
     * True when no Player exists or its loop flag is set; false only for an existing Player whose
     * loop is cleared.
     */
    public boolean isStop() {
        return (player == null || player.loop);
    }

    /**
     * 播放音频
     *
     * @param audioData     待播放的音频数据
     * @param offsetInBytes 音频数据写入播放器的初始位置
     * @param sizeInBytes   音频数据的大小
     * @return 1 : 已写入播放器，或停止播放或未初始化
     * 2 : 播放异常或写入播放器异常
     */
    public synchronized int play(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Checked before readiness, so null or empty data yields 2 even when the player is
        // uninitialized.
        if (audioData == null || audioData.length == 0) {
            return 2;
        }

        if (!mReady) {
            return 1;
        }

        if (mAudioTrack == null
                || mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return 1;
        }

        int ret;
        try {
            // In MODE_STREAM this write blocks until all bytes are queued, which paces the Player
            // thread to the playback rate.
            ret = mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } catch (Exception e) {
            return 2;
        }

        // A short write is a failure: with sizeInBytes 640, ret 640 continues but ret 320 returns
        // 2. ERROR_BAD_VALUE passes through to the play step.
        if (ret != sizeInBytes && ret != AudioTrack.ERROR_BAD_VALUE) {
            return 2;
        }

        // Playback starts only after data has been written; an IllegalStateException from play()
        // maps to 1, any other exception to 2.
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.play();
            } catch (IllegalStateException e) {
                return 1;
            } catch (Exception e) {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Only source 0 is queued, and other source values are dropped. If put is interrupted, that
     * buffer is lost.
     */
    public void post(int source, byte[] audioData) {
        switch (source) {
            case 0:
                try {
                    list.put(audioData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void refresh() {
        release();
        init();
    }

    /**
     * 释放音频播放器
     */
    public synchronized void release() {
        if (!mReady) {
            return;
        }

        mReady = false;
        // player is non-null here because mReady is set only after init has assigned it. A thread
        // blocked in take() on an empty queue keeps waiting until the next post.
        player.loop = false;
        if (mAudioTrack == null) {
            return;
        }

        // Pausing before flushing lets flush discard the unplayed data before the track is
        // released.
        if (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.pause();
                } catch (Exception e) {
                }
            }

            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.flush();
                } catch (Exception e) {
                }
            }
        }

        try {
            mAudioTrack.release();
        } catch (Throwable e) {
        }
    }

    /**
     * Only raises the loop flag and does not start any thread.
     */
    public void start() {
        if (player != null) {
            player.loop = true;
        }
    }

    /**
     * 停止音频播放
     */
    public synchronized void stop() {
        // Unlike release, stop keeps mReady and the track, so later play() calls still write to
        // it.
        if (!mReady) {
            return;
        }

        if (mAudioTrack == null) {
            return;
        }

        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }

        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.pause();
            } catch (Exception e) {
            }
        }

        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.flush();
            } catch (Exception e) {
            }
        }

        player.loop = false;
    }

    /**
     * 音频播放者初始化
     * 初始化一个音频播放器
     *
     * @param streamType    流类型
     * @param sampleRate    播放采样率
     * @param channelConfig 播放声道类型
     * @param audioFormat   播放采样位宽
     * @return true : 播放器初始化成功
     * false : 播放器初始化失败
     */
    private synchronized boolean init(
            int streamType, int sampleRate,
            int channelConfig, int audioFormat) {

        // Repeated calls are no-ops once the track is ready.
        if (mReady) {
            return true;
        }

        //确定最小缓冲区以及所需要创建声音轨迹（音频流）的最小缓冲区大小（byte）
        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        // The minimum size is ERROR_BAD_VALUE when the hardware rejects the parameters; otherwise
        // it becomes the track's buffer size.
        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }

        //创建可播放的声音轨迹（音频流）
        mAudioTrack = new AudioTrack(streamType, sampleRate,
                channelConfig, audioFormat, mMinBufferSize,
                DEFAULT_PLAY_MODE);
        // On failure mReady stays false, so play() returns 1 and release() returns at once.
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return false;
        }
        // mReady is set only once the track is usable.
        mReady = true;

        // After Player.start() the start flag is true, so every init after the first stops the old
        // loop and starts a new thread. For example, refresh() creates a new Player.
        if (player == null || player.start) {
            if (player != null) {
                player.loop = false;
            }
            player = new Player();
            player.start();
        }


        return true;
    }

    public class Player extends Thread {
        public boolean loop = false; // false means stop
        public boolean start = false;// start has completed

        @Override
        public void run() {
            while (loop) {
                try {
                    // Blocks while the queue is empty.
                    byte[] data = list.take();
                    play(data, 0, data.length);

                    // drop the backlog when playback falls behind
                    if (list.size() > 20) {
                        // For example, if 21 buffers are waiting after one is played, all of them
                        // are discarded and playback continues with the next post.
                        list.clear();
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void start() {
            // loop is raised before super.start() so that run()'s while test is true when the
            // thread begins, otherwise it would exit immediately.
            start = true;// 执行过该方法,不是new
            loop = true;
            super.start();
        }
    }


}
