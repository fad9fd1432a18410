/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack that a background thread feeds from
 * a queue. enqueuePcm only appends to the queue. PlaybackThread takes buffers one at a time and
 * passes them to writePcm, which writes them and starts playback if needed. open builds the track
 * and the thread. stop pauses, flushes and ends the thread, and release also frees the track.
 * resume or a repeat open replaces an ended thread.
 */
package com.cyvonex.sdk.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioPlayer {
    private AudioTrack audioTrack;
    private int minBufferSize = 0;
    private boolean initialized = false;
    private PlaybackThread playbackThread;
    /**
     * The queue is unbounded, so put never blocks; the playback thread empties it whenever more
     * than 20 buffers are waiting after a write.
     */
    private LinkedBlockingDeque<byte[]> pcmQueue = new LinkedBlockingDeque<>();

    /**
     * Once initialized, only replaces a stopped playback thread and returns true. Returns false if
     * the buffer size cannot be computed or the new track is not initialized.
     */
    private synchronized boolean initTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat) {
        if (initialized) {
            restartPlaybackThread();
            return true;
        }

        Log.d("AudioPlayer", "init()");


        minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            return false;
        }

        initialized = true;

        audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize, AudioTrack.MODE_STREAM);

        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
            initialized = false;
            return false;
        }

        // A Java Thread can run only once, so any thread that was already started is told to stop
        // and a fresh one is created and started.
        if (playbackThread == null || playbackThread.started) {
            if (playbackThread != null) {
                playbackThread.running = false;
            }
            playbackThread = new PlaybackThread();
            playbackThread.start();
        }

        return true;
    }

    /**
     * Returns 2 for a null or empty buffer, an exception from write, a write that neither matches
     * count nor equals ERROR_BAD_VALUE, or a non-IllegalStateException from play. Every other path
     * returns 1, including when no usable track exists. It holds this object's lock, so a blocking
     * stream write delays stop and release until it returns.
     */
    public synchronized int writePcm(byte[] buffer, int offset, int count) {
        if (null == buffer || buffer.length == 0) {
            return 2;
        }

        if (!initialized) {
            return 1;
        }

        if (null == audioTrack || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return 1;
        }

        int len = 0;

        try {
            len = audioTrack.write(buffer, offset, count);
        } catch (Exception e) {
            return 2;
        }

        if (len != count && len != AudioTrack.ERROR_BAD_VALUE) {
            return 2;
        }

        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                audioTrack.play();
            } catch (IllegalStateException e) {
                return 1;
            } catch (Exception e) {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Only mediaType 0 is queued, and other types are dropped without notice; a null pcmData makes
     * put throw NullPointerException.
     */
    public void enqueuePcm(int mediaType, byte[] pcmData) {

        if (mediaType == 0) {
            try {
                pcmQueue.put(pcmData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 16000 samples per second at 2 bytes each is 32000 bytes per second, so a 640-byte buffer
     * holds 20 ms of audio.
     */
    public synchronized boolean open() {
        return initTrack(AudioManager.STREAM_VOICE_CALL, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public synchronized void stop() {
        if (!initialized) {
            return;
        }
        Log.d("AudioPlayer", "stop()");

        if (audioTrack == null) {
            return;
        }

        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }

        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                audioTrack.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            try {
                audioTrack.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The thread sees the cleared flag only after its current take returns, so it may write
        // one more buffer before it exits.
        playbackThread.running = false;
    }

    public synchronized void release() {
        if (!initialized) {
            return;
        }

        // Cleared first, so a playback-thread write waiting on this lock returns early once
        // release finishes, and a later open builds a new track.
        initialized = false;

        playbackThread.running = false;

        Log.d("AudioPlayer", "release()");

        if (audioTrack == null) {
            return;
        }

        if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    audioTrack.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                try {
                    audioTrack.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            audioTrack.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public class PlaybackThread extends Thread {
        public boolean running = false;
        public boolean started = false;

        @Override
        public void run() {

            while (running) {
                try {
                    byte[] data = pcmQueue.take();
                    writePcm(data, 0, data.length);
                    // When more than 20 buffers are waiting, all of them are discarded, and
                    // playback resumes with the next buffer to arrive rather than falling further
                    // behind.
                    if (pcmQueue.size() > 20) {
                        pcmQueue.clear();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void start() {
            started = true;
            running = true;
            super.start();
        }
    }

    /**
     * Replaces a playback thread that has been stopped, so queued buffers are played again.
     */
    public void resume() {
        restartPlaybackThread();
    }

    /**
     * Acts only on a thread whose running flag is cleared; the interrupt wakes it if it is blocked
     * in take, so it exits without waiting for another buffer.
     */
    private synchronized void restartPlaybackThread() {
        if (playbackThread != null && !playbackThread.running) {
            playbackThread.interrupt();
            playbackThread = new PlaybackThread();
            playbackThread.start();
        }
    }
}
