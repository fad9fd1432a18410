/*
 * Receives encoder output: changes to the MediaCodec output format, and each encoded frame
 * together with its buffer info.
 */
package com.calberix;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.vkrtc.MediaCodecVideoEncoder;

public interface MediaCodecCallback {
    void onOutputFormatChanged(MediaCodec mc, MediaFormat format);
    void onEncodedFrame(MediaCodecVideoEncoder.OutputBufferInfo out,MediaCodec.BufferInfo bufferInfo);
}
