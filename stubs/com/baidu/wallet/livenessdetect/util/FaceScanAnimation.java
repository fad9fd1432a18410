// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.util): light lines drawn over the face while it is checked.
package com.baidu.wallet.livenessdetect.util;

import android.view.SurfaceView;

public class FaceScanAnimation {
    private final SurfaceView surfaceView;
    private boolean running;

    private FaceScanAnimation(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void startAnimation(String name) {
        running = true;
    }

    public void stopAnimation() {
        running = false;
    }

    public static class FaceScanAnimationBuilder {
        private final SurfaceView surfaceView;

        public FaceScanAnimationBuilder(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public FaceScanAnimationBuilder setCount(int count) {
            return this;
        }

        public FaceScanAnimationBuilder setDelay(int delay) {
            return this;
        }

        public FaceScanAnimationBuilder setSpeed(int speed) {
            return this;
        }

        public FaceScanAnimationBuilder setWidth(int width) {
            return this;
        }

        public FaceScanAnimation build() {
            return new FaceScanAnimation(surfaceView);
        }
    }
}
