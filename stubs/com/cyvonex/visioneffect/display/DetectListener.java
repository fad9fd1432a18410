package com.cyvonex.visioneffect.display;

/**
 * Stand-in for the vision-effect engine SDK (face/gesture detection, stickers; not served):
 * callbacks of VisionEngine.
 */
public interface DetectListener {
    void onBufferProcessed(byte[] frame, int width, int height);

    void onDetectChanged(String action, int typeCode);
}
