/*
 * Owns the MediaMuxer that writes one MPEG-4 file from at most one video encoder and one audio
 * encoder. Encoders register in their constructors, and prepare, startRecording and stopRecording
 * fan out to them. Each encoder's drain thread calls addTrack and start once its codec format is
 * known, and stop when it releases. A count of started tracks, guarded by this object's monitor,
 * decides when the muxer really starts and when it is stopped and released.
 */
package com.cyvonex.appengine.videoshooting.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the video and audio encoders' tracks into one file under the app's cache folder
 * ("shortVideo"); the muxer starts once every encoder has added its track and stops when all
 * of them stopped.
 */
public class MediaMuxerWrapper {
    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    /**
     * mEncoderCount is how many encoders registered. mStatredCount rises once per encoder's start
     * and falls once per stop.
     */
    private int mEncoderCount, mStatredCount;
    private boolean mIsStarted;
    private MediaEncoder mVideoEncoder, mAudioEncoder;

    public MediaMuxerWrapper(Context context, String ext) throws IOException {
        // A null or empty extension becomes ".mp4".
        if (ext == null || ext.isEmpty()) ext = ".mp4";
        // Prefers the external cache and falls back to the internal cache when no external one is
        // available.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "shortVideo");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name is made from the second of creation, so two wrappers made within the same
        // second get the same path.
        String name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ext;
        mOutputPath = new File(dir, name).getAbsolutePath();
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mEncoderCount = mStatredCount = 0;
        mIsStarted = false;
    }

    public String getFilePath() {
        return mOutputPath;
    }

    public void prepare() throws IOException {
        if (mVideoEncoder != null) mVideoEncoder.prepare();
        if (mAudioEncoder != null) mAudioEncoder.prepare();
    }

    public void startRecording() {
        if (mVideoEncoder != null) mVideoEncoder.startRecording();
        if (mAudioEncoder != null) mAudioEncoder.startRecording();
    }

    public void stopRecording() {
        if (mVideoEncoder != null) mVideoEncoder.stopRecording();
        // The references are dropped, so a second call does nothing; the encoders finish on their
        // own threads.
        mVideoEncoder = null;
        if (mAudioEncoder != null) mAudioEncoder.stopRecording();
        mAudioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    void addEncoder(final MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (mVideoEncoder != null) throw new IllegalArgumentException("Video encoder already added.");
            mVideoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            if (mAudioEncoder != null) throw new IllegalArgumentException("Audio encoder already added.");
            mAudioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        // Recounted from the two slots, so the value is 0, 1 or 2.
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
    }

    /** Called by each encoder once its track is added; true when all tracks are in and the muxer runs. */
    synchronized boolean start() {
        mStatredCount++;
        // With two encoders, the first call leaves the count at 1 and returns false. The second
        // brings it to 2, starts the muxer and wakes the encoder waiting in drain.
        if ((mEncoderCount > 0) && (mStatredCount == mEncoderCount)) {
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    synchronized void stop() {
        mStatredCount--;
        // Stops and releases the muxer when the last started encoder stops; a released MediaMuxer
        // cannot be used again.
        if ((mEncoderCount > 0) && (mStatredCount <= 0)) {
            mMediaMuxer.stop();
            mMediaMuxer.release();
            mIsStarted = false;
        }
    }

    synchronized int addTrack(final MediaFormat format) {
        // MediaMuxer only takes tracks before it starts, so a late track is rejected here.
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Samples are dropped while no track counts as started.
        if (mStatredCount > 0) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
