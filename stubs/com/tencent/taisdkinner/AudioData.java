package com.tencent.taisdkinner;

/**
 * Stand-in for the TAI SDK (not served by any registry): a chunk of recorded audio.
 */
public class AudioData {
    public byte[] audio;
    public boolean isEnd;
}
