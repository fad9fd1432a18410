/*
 * Encodes mono 44.1 kHz 16-bit microphone audio to AAC at 64 kbit/s as one track of a
 * MediaMuxerWrapper. prepare configures and starts the codec, then tells the listener.
 * startRecording lets the base class set the capturing flag, then starts an AudioThread. That
 * thread reads chunks of up to 1024 bytes, queues them through encode and calls
 * frameAvailableSoon, so the base drain thread moves the output into the muxer. It stops reading
 * once capturing ends, a stop is requested or end of stream is queued.
 */
package com.cyvonex.appengine.videoshooting.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC track of a recording, fed from the microphone by a thread of its own while capturing.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String TAG = "MediaAudioEncoder";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    public static final int SAMPLES_PER_FRAME = 1024;
    public static final int FRAMES_PER_BUFFER = 25;

    private AudioThread mAudioThread = null;

    public MediaAudioEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        // Resets the track and end-of-stream state, so drain adds a new track when the codec
        // reports its output format.
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        // A failing listener is only logged, and the codec stays started.
        try {
            mListener.onPrepared(this);
        } catch (final Exception e) {
            Log.e(TAG, "prepare:", e);
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        // Allows one reader thread per encoder; release clears the field.
        if (mAudioThread == null) {
            mAudioThread = new AudioThread();
            mAudioThread.start();
        }
    }

    @Override
    protected void release() {
        mAudioThread = null;
        super.release();
    }

    private class AudioThread extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                final int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                int bufferSize = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
                // Enlarges the buffer when the platform minimum exceeds 25 frames of 1024. For a
                // minimum of 30000 bytes: (30000 / 1024 + 1) * 1024 * 2 = 30 * 2048 = 61440 bytes.
                if (bufferSize < minBufferSize) {
                    bufferSize = ((minBufferSize / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;
                }
                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // Without a usable recorder the thread ends without feeding input, and the track
                // gets no samples.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release();
                    Log.e(TAG, "failed to initialize AudioRecord");
                    return;
                }
                try {
                    // If capturing already ended before the thread got here, the recorder is
                    // released without recording.
                    if (mIsCapturing) {
                        final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                        int readBytes;
                        audioRecord.startRecording();
                        try {
                            while (mIsCapturing && !mRequestStop && !mIsEOS) {
                                buf.clear();
                                // Reads at most 1024 bytes per pass, the capacity of buf.
                                readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
                                if (readBytes > 0) {
                                    // Setting the position to the bytes read and then flipping
                                    // leaves exactly those bytes from index 0, which encode copies
                                    // into the codec.
                                    buf.position(readBytes);
                                    buf.flip();
                                    encode(buf, readBytes, getPTSUs());
                                    frameAvailableSoon();
                                }
                            }
                            // A last drain request after the loop; frameAvailableSoon drops it
                            // when capturing ended or a stop is pending.
                            frameAvailableSoon();
                        } finally {
                            audioRecord.stop();
                        }
                    }
                } finally {
                    audioRecord.release();
                }
            } catch (final Exception e) {
                // Exceptions from the recorder or codec only end the thread with a log entry.
                Log.e(TAG, "AudioThread#run", e);
            }
        }
    }
}
