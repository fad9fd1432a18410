/*
 * Runs one track of a recording: it owns a MediaCodec and a thread that drains the codec's output
 * into the shared MediaMuxerWrapper. The constructor registers with the muxer and blocks until
 * that thread is running. The muxer then calls prepare, startRecording and stopRecording in that
 * order. Producers call frameAvailableSoon after feeding input, which counts a drain request, and
 * the thread drains once per request. On stop it drains, signals end of stream, drains until the
 * end-of-stream output appears, and then releases the codec and its muxer track.
 */
package com.cyvonex.appengine.videoshooting.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec whose output a thread of its own drains into the
 * MediaMuxerWrapper it was created with (the encoder adds itself to the muxer).
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    /**
     * The wait, in microseconds, for each dequeue of an input or output buffer.
     */
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected volatile boolean mIsCapturing;
    /**
     * Pending drain requests: each frameAvailableSoon adds one and each pass of run takes one, so
     * no request in a burst is lost. It is read and written only under mSync.
     */
    private int mRequestDrain;
    protected volatile boolean mRequestStop;
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    /**
     * Held weakly, so the caller must keep the wrapper reachable until recording ends. Once it is
     * collected, drain writes nothing and getOutputPath returns null.
     */
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    protected final MediaEncoderListener mListener;
    /**
     * Time of the last written sample, which is the floor for getPTSUs.
     */
    private long prevOutputPTSUs = 0;

    public MediaEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener) {
        if (listener == null) throw new NullPointerException("MediaEncoderListener is null");
        if (muxer == null) throw new NullPointerException("MediaMuxerWrapper is null");
        mWeakMuxer = new WeakReference<>(muxer);
        // Registers before the thread starts. addEncoder throws for a second encoder of the same
        // kind, which aborts construction.
        muxer.addEncoder(this);
        mListener = listener;
        synchronized (mSync) {
            mBufferInfo = new MediaCodec.BufferInfo();
            // The thread starts while mSync is held, so its first notify in run cannot arrive
            // before this wait begins.
            new Thread(this, getClass().getSimpleName()).start();
            try {
                // Returns once run has reset the stop flag and request count. An interrupt also
                // returns, with the thread's interrupt flag set again.
                mSync.wait();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public String getOutputPath() {
        final MediaMuxerWrapper muxer = mWeakMuxer.get();
        return muxer != null ? muxer.getFilePath() : null;
    }

    /** Tells the drain thread that new input is (or will soon be) there. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            // Requests made before startRecording or after a stop are refused and reported as
            // false.
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();
        }
        // The loop ends only through break, on a stop request or an interrupt.
        final boolean isRunning = true;
        boolean localRequestStop;
        boolean localRequestDrain;
        while (isRunning) {
            synchronized (mSync) {
                localRequestStop = mRequestStop;
                localRequestDrain = (mRequestDrain > 0);
                // Takes one request per pass, so n calls to frameAvailableSoon give n drain
                // passes.
                if (localRequestDrain) mRequestDrain--;
            }
            // The stop order is: drain what is pending, queue end of stream, drain again until the
            // codec's end-of-stream output, then release. Once mIsEOS is set, drain no longer
            // gives up on empty polls.
            if (localRequestStop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (localRequestDrain) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        // Both flags are checked again under the lock, so a request or stop that
                        // arrived since the snapshot is not missed by waiting.
                        if (!mRequestStop && mRequestDrain == 0) mSync.wait();
                    } catch (final InterruptedException e) {
                        // An interrupt ends the thread without calling release.
                        break;
                    }
                }
            }
        }
        // Marks the encoder finished, so later frameAvailableSoon and stopRecording calls do
        // nothing.
        synchronized (mSync) {
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    abstract void prepare() throws IOException;

    /**
     * Runs after prepare; subclasses extend it to start their own input.
     */
    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (mSync) {
            // Ignored when not capturing or already stopping, so repeated calls have no effect.
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    /**
     * Runs on the drain thread at the end of run. The listener hears onStopped before the codec is
     * torn down. Only an encoder that added a track calls muxer.stop, matching the single start
     * call it made.
     */
    protected void release() {
        try {
            mListener.onStopped(this);
        } catch (final Exception e) {
            Log.e(TAG, "failed onStopped", e);
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            } catch (final Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
        }
        if (mMuxerStarted) {
            final MediaMuxerWrapper muxer = mWeakMuxer.get();
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (final Exception e) {
                    Log.e(TAG, "failed stopping muxer", e);
                }
            }
        }
        mBufferInfo = null;
    }

    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /** Queues length bytes of buffer (null = end of stream) as input of the codec. */
    protected void encode(final ByteBuffer buffer, final int length, final long presentationTimeUs) {
        // Input is dropped when not capturing or after the codec is released.
        if (!mIsCapturing || mMediaCodec == null) return;
        // Retries every TIMEOUT_USEC until an input buffer frees up or capturing ends.
        while (mIsCapturing) {
            final int inputBufferIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                // A length of 0 or less, as signalEndOfInputStream passes, queues an empty buffer
                // flagged end of stream and sets mIsEOS.
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Moves the codec's encoded output into the muxer. */
    protected void drain() {
        if (mMediaCodec == null) return;
        int count = 0;
        final MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (muxer == null) {
            Log.w(TAG, "muxer is unexpectedly null");
            return;
        }
        // Before end of stream is queued, it stops after more than five empty 10 ms polls since
        // the last written sample. After that it keeps polling until the end-of-stream buffer
        // arrives and clears mIsCapturing.
        while (mIsCapturing) {
            final int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS) {
                    if (++count > 5) break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Each codec may report its output format only once; its track is added at that
                // moment.
                if (mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                final MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = muxer.addTrack(format);
                mMuxerStarted = true;
                // start returns false until every registered encoder has added its track. This
                // encoder then waits on the muxer's monitor, rechecking every 100 ms, until the
                // last encoder's start call notifies it. An interrupt abandons this drain.
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted()) {
                            try {
                                muxer.wait(100);
                            } catch (final InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (encoderStatus >= 0) {
                final ByteBuffer encodedData = mMediaCodec.getOutputBuffer(encoderStatus);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // Codec config data is not written as a sample, because the muxer received it with
                // the format in addTrack.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    count = 0;
                    if (!mMuxerStarted) {
                        throw new RuntimeException("drain:muxer hasn't started");
                    }
                    // The codec's timestamp is replaced with the current time, never earlier than
                    // the previous sample.
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /** Presentation time that never goes backwards (the muxer refuses decreasing times). */
    protected long getPTSUs() {
        // Monotonic time in microseconds. A value below the last written time is raised to it, so
        // times never decrease.
        long result = System.nanoTime() / 1000L;
        if (result < prevOutputPTSUs) {
            result = prevOutputPTSUs;
        }
        return result;
    }
}
