// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): the hardware encoder's output buffer description.
package org.vkrtc;

import java.nio.ByteBuffer;

public class MediaCodecVideoEncoder {
    public static class OutputBufferInfo {
        public final int index;
        public final ByteBuffer buffer;
        public final boolean isKeyFrame;
        public final long presentationTimestampUs;

        public OutputBufferInfo(int index, ByteBuffer buffer, boolean isKeyFrame, long presentationTimestampUs) {
            this.index = index;
            this.buffer = buffer;
            this.isKeyFrame = isKeyFrame;
            this.presentationTimestampUs = presentationTimestampUs;
        }
    }
}
