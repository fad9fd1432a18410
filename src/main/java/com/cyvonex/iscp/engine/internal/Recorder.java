package com.cyvonex.iscp.engine.internal;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.cyvonex.libraryeva.core.EvaluateManager;

import java.io.FileOutputStream;
import java.io.IOException;

import app.evaluation.EvalLogger;

/**
 * Records 16 kHz mono 16-bit PCM for one evaluation, from the microphone or, when the caller
 * feeds audio itself, from EvaluateManager's queue. Every chunk is written to the record file and
 * handed to the listener; an empty chunk marks the end. Recording stops on stop(), when fed audio
 * runs out, or after the timeout.
 */
public class Recorder {
    public static final String TAG = "Recorder";
    public static final int SAMPLE_RATE = 16000;
    private static final int CHUNK_BYTES = 3200;

    public interface RecorderListener {
        void onRecorderData(byte[] data);

        void onVolume(float volume);

        void onRecorderStopped(boolean isTimeout);

        void onRecorderError();

        void onFileError();
    }

    private final String path;
    private final boolean useMp3;
    private final boolean feedAudio;
    private volatile boolean running;
    private volatile boolean ended;
    private Thread thread;

    public Recorder(String path, boolean useMp3, boolean feedAudio) {
        this.path = path;
        this.useMp3 = useMp3;
        this.feedAudio = feedAudio;
    }

    public boolean start(final RecorderListener listener, final long timeoutMs, final String magicNumber) {
        final FileOutputStream out;
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            listener.onFileError();
            return false;
        }
        AudioRecord audioRecord = null;
        if (!feedAudio) {
            int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK_BYTES * 2));
                audioRecord.startRecording();
            } catch (Exception e) {
                closeQuietly(out);
                listener.onRecorderError();
                return false;
            }
        }
        running = true;
        final AudioRecord record = audioRecord;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                boolean timeout = false;
                byte[] buffer = new byte[CHUNK_BYTES];
                try {
                    while (running) {
                        if (timeoutMs > 0 && System.currentTimeMillis() - startTime >= timeoutMs) {
                            timeout = true;
                            break;
                        }
                        byte[] chunk;
                        if (record != null) {
                            int read = record.read(buffer, 0, buffer.length);
                            if (read < 0) {
                                listener.onRecorderError();
                                break;
                            }
                            chunk = new byte[read];
                            System.arraycopy(buffer, 0, chunk, 0, read);
                        } else {
                            short[] frame = EvaluateManager.getInstance().readAudio();
                            if (frame == null) {
                                break;
                            }
                            chunk = toBytes(frame);
                        }
                        if (chunk.length == 0) {
                            continue;
                        }
                        out.write(chunk);
                        listener.onVolume(volumeOf(chunk));
                        listener.onRecorderData(chunk);
                    }
                } catch (IOException e) {
                    listener.onFileError();
                } finally {
                    running = false;
                    if (record != null) {
                        try {
                            record.stop();
                        } catch (Exception ignore) {
                        }
                        record.release();
                    }
                    closeQuietly(out);
                    signalEnd(listener);
                    listener.onRecorderStopped(timeout);
                    EvalLogger.logDebug(TAG, "record end " + magicNumber + " mp3=" + useMp3);
                }
            }
        }, "iscp-recorder");
        thread.start();
        return true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Marks the end of the audio when it was stopped from outside the recording thread.
     */
    public void signalEnd() {
        running = false;
    }

    private void signalEnd(RecorderListener listener) {
        if (!ended) {
            ended = true;
            listener.onRecorderData(new byte[0]);
        }
    }

    private static byte[] toBytes(short[] frame) {
        byte[] bytes = new byte[frame.length * 2];
        for (int i = 0; i < frame.length; i++) {
            bytes[2 * i] = (byte) (frame[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((frame[i] >> 8) & 0xff);
        }
        return bytes;
    }

    /**
     * Loudness of a chunk from 0 to 100 (root mean square against full scale).
     */
    private static float volumeOf(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return (float) (100 * Math.sqrt(sum / samples) / 32768.0);
    }

    private static void closeQuietly(FileOutputStream out) {
        try {
            out.close();
        } catch (IOException ignore) {
        }
    }
}
