package com.cyvonex.iscp.mp3;

/**
 * Stand-in for the ISCP client's native LAME mp3 encoder (JNI, can't be had): it keeps the
 * settings it is given; the recorder then keeps its audio as 16-bit PCM.
 */
public class Encoder {
    private static int inSampleRate;
    private static int channels;
    private static int outSampleRate;
    private static int bitRate;

    public static void init(int inSampleRate, int channels, int outSampleRate, int bitRate) {
        Encoder.inSampleRate = inSampleRate;
        Encoder.channels = channels;
        Encoder.outSampleRate = outSampleRate;
        Encoder.bitRate = bitRate;
    }
}
