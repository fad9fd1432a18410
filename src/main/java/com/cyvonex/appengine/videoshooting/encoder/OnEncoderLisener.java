package com.cyvonex.appengine.videoshooting.encoder;

import android.graphics.Bitmap;

/**
 * Results of a recording: screenshots taken while it runs and the file written when it stops.
 * The runnables carry a result to the main thread through CallbackDelivery.
 */
public interface OnEncoderLisener {

    void onScreenShotResult(Bitmap bitmap);

    void encodeStop(String path);

    class ScreenShotListenerRunable implements Runnable {
        private final OnEncoderLisener listener;
        private final Bitmap bitmap;

        public ScreenShotListenerRunable(OnEncoderLisener listener, Bitmap bitmap) {
            this.listener = listener;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onScreenShotResult(bitmap);
            }
        }
    }

    class StopRecordRunner implements Runnable {
        private final OnEncoderLisener listener;
        private final String path;

        public StopRecordRunner(OnEncoderLisener listener, String path) {
            this.listener = listener;
            this.path = path;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.encodeStop(path);
            }
        }
    }
}
