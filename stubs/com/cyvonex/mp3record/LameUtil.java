package com.cyvonex.mp3record;

/**
 * Stand-in for the native LAME mp3 encoder the recorder loads over JNI (the .so can't be had).
 * It takes the same calls and passes the samples through as 16-bit little-endian PCM, so a
 * recording is kept in full, as raw PCM rather than mp3.
 */
public class LameUtil {
    private static boolean initialized;

    public static int init(int inSampleRate, int channels, int outSampleRate, int bitRate, int quality) {
        if (inSampleRate <= 0 || channels <= 0) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    /**
     * Writes the left channel's samples into out and returns the bytes written (-1 if out is too
     * small or the encoder is not set up).
     */
    public static int encode(short[] left, short[] right, int samples, byte[] out) {
        // The right array is never read and nothing is compressed, whereas LAME's encoder takes
        // both channels and returns mp3 frames.
        if (!initialized || samples * 2 > out.length) {
            return -1;
        }
        for (int i = 0; i < samples; i++) {
            out[2 * i] = (byte) (left[i] & 0xff);
            out[2 * i + 1] = (byte) ((left[i] >> 8) & 0xff);
        }
        return samples * 2;
    }

    public static int flush(byte[] out) {
        return initialized ? 0 : -1;
    }

    public static void close() {
        initialized = false;
    }
}
