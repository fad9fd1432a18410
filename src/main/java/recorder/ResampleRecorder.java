/*
 * Turns each raw audio buffer into 16-bit little-endian samples for onSamplesReady, which
 * implementers override; a null buffer arrives there as null.
 */
package recorder;

import com.cyvonex.record.interfac.OnEndcoderCallBack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A recording's listener that takes the microphone's audio as 16-bit samples (onSamplesReady) and
 * the saved file's path when the recording stops.
 */
public interface ResampleRecorder extends OnEndcoderCallBack {

    @Override
    default void onRecordAudioing(ByteBuffer buffer) {
        if (buffer == null) {
            onSamplesReady(null);
            return;
        }
        // duplicate() leaves the caller's position and limit alone, but it starts big-endian, so
        // the order is set again.
        ByteBuffer pcm = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // An odd trailing byte is dropped: 1025 remaining bytes give 512 samples.
        short[] samples = new short[pcm.remaining() / 2];
        pcm.asShortBuffer().get(samples);
        onSamplesReady(samples);
    }

    default void onSamplesReady(short[] samples) {
    }
}
