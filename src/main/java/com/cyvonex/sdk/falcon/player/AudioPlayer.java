/*
 * Plays raw PCM through a streaming AudioTrack, by default 16 kHz mono 16-bit. Buffers arrive
 * through post: type 0 is queued for the Player thread, and type 1 is written at once on the
 * caller's thread; both reach the track through the synchronized play. Nothing is heard until init
 * succeeds, because play discards data while mReady is false. release frees the track and clears
 * mReady, so a later init builds a new one.
 */
package com.cyvonex.sdk.falcon.player;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    private static final int DEFAULT_STREAM_TYPE = android.media.AudioManager.STREAM_MUSIC;
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO; //单声道
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int DEFAULT_PLAY_MODE = AudioTrack.MODE_STREAM;

    private AudioTrack mAudioTrack;

    /**
     * Set by init to the platform minimum for the format, and used as the track's exact buffer
     * size.
     */
    private int mMinBufferSize = 0;

    /**
     * True from a successful init until release; play, stop and release check it first.
     */
    private boolean mReady = false;

    /**
     * Filled by post type 0 and drained by the Player thread; it has no fixed bound, but the
     * thread trims it.
     */
    private LinkedBlockingDeque<byte[]> list = new LinkedBlockingDeque<>();
    private Player player;

    /**
     * @return 获取播放器最小缓存大小.
     */
    public int getMinBufferSize() {
        return mMinBufferSize;
    }

    /**
     * 初始化播放器.
     *
     * @MethodName init
     */
    public synchronized boolean init() {
        return init(DEFAULT_STREAM_TYPE, DEFAULT_SAMPLE_RATE, DEFAULT_CHANNEL_CONFIG, DEFAULT_AUDIO_FORMAT);
    }

    /**
     * 按指定参数创建AudioTrack并启动播放线程.
     *
     * @param streamType     音频流类型
     * @param sampleRateInHz 采样率
     * @param channelConfig  声道配置
     * @param audioFormat    采样精度
     * @return 初始化成功返回true
     */
    private synchronized boolean init(int streamType, int sampleRateInHz,
                                      int channelConfig, int audioFormat) {
        // A repeated init while ready keeps the current track and thread and reports success.
        if (mReady) {
            return true;
        }
        Log.d(TAG, "init()");
        mMinBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        if (mMinBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }
        mAudioTrack = new AudioTrack(streamType, sampleRateInHz,
                channelConfig, audioFormat, mMinBufferSize,
                AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return false;
        }
        // mReady is set only once the track is usable.
        mReady = true;

        // Player.start sets start to true, so any existing player passes this test; reaching this
        // point always ends the old thread's loop and starts a new thread.
        if (null == player || player.start) {
            if (null != player) {
                player.loop = false;
                player = null;
            }
            player = new Player();
            player.start();
        }

        return true;
    }

    public boolean isStop() {
        return (null == player || player.loop);
    }

    /**
     * 停止播放
     *
     * @MethodName stop
     */
    public synchronized void stop() {
        if (!mReady) {
            return;
        }
        Log.d(TAG, "stop()");
        if (mAudioTrack == null) {
            return;
        }
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }
        // Pauses, then flushes so audio waiting in the track is discarded; the track stays
        // allocated and mReady stays true, so play keeps writing and restarts it.
        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                mAudioTrack.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mReady is only set when init went on to create a player.
        player.loop = false;
    }

    /**
     * Sets the loop flag, and starts a new thread if the old one has already left run().
     */
    public synchronized void start() {
        // If the thread is still blocked in take, setting loop keeps it running; a thread that has
        // left run is replaced, but only while ready.
        if (null != player) {
            player.loop = true;
            if (mReady && !player.isAlive()) {
                player = new Player();
                player.start();
            }
        }
    }

    /**
     * 释放播放器资源.
     *
     * @MethodName release
     */
    public synchronized void release() {
        if (!mReady) {
            return;
        }
        // mReady is cleared first, so any later play returns 1 without touching the released
        // track.
        mReady = false;
        player.loop = false;
        Log.d(TAG, "release()");
        if (mAudioTrack == null) {
            return;
        }
        if (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    mAudioTrack.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            mAudioTrack.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any type other than 0 or 1 is ignored; put on this unbounded deque does not block in
     * practice.
     */
    public void post(int type, byte[] data) {
        switch (type) {
            case 0:
                try {
                    list.put(data);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                play(data, 0, data.length);
                break;
        }
    }

    /**
     * 播放音频.
     *
     * @param audioData
     * @param offsetInBytes
     * @param sizeInBytes
     * @return 1代表成功写入，2代表未处理的异常情况
     * @MethodName play
     */
    public synchronized int play(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Returns 2 for empty input, a write that throws, or a short write. Returns 1 when the
        // data is written, or when it is dropped because the track is not ready. For example, a
        // 640-byte buffer of which write accepts 320 returns 2, and the track is not started.
        if (audioData == null || audioData.length == 0) {
            return 2;
        }
        if (!mReady) {
            return 1;
        }

        if (mAudioTrack == null) {
            return 1;
        }
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return 1;
        }
        int writeCount = 0;
        try {
            writeCount = mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        } catch (Exception e) {
            return 2;
        }
        if (writeCount != sizeInBytes && writeCount != AudioTrack.ERROR_BAD_VALUE) {
            return 2;
        }

        // Playback starts after a successful write, so a paused track resumes with the next
        // buffer.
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

    public class Player extends Thread {

        public boolean start = false;
        public boolean loop = false;

        public Player() {
        }

        @Override
        public synchronized void start() {
            start = true;
            loop = true;
            super.start();
        }

        @Override
        public void run() {
            while (loop) {
                try {
                    byte data[] = list.take();
                    play(data, 0, data.length);
                    // When more than 20 buffers are still waiting after one is played, the whole
                    // backlog is dropped so playback does not fall further behind.
                    if (list.size() > 20) {
                        list.clear();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
