// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base): the server's face-check settings (defaults here).
package com.baidu.wallet.livenessdetect.base;

import java.io.Serializable;

public class GetFPResponse implements Serializable {
    public static class LivenessConfig implements Serializable {
        public String configId;

        public int getMinFaceSize() {
            return 100;
        }

        public float getIllumThreshold() {
            return 40f;
        }

        public int getTrackByDetectionInterval() {
            return 500;
        }

        public int getDetectInVideoInterval() {
            return 300;
        }

        public int getYawThreshold() {
            return 15;
        }

        public int getPitchThreshold() {
            return 15;
        }

        public int getRollThreshold() {
            return 15;
        }

        public int getPrefetchRegImgInterval() {
            return 200;
        }

        public int getCropFaceSize() {
            return 400;
        }

        public float getCropFaceEnlargeRatio() {
            return 1.5f;
        }

        public int getFirstLivenessRecogTime() {
            return 5;
        }

        public long getFirstLivenessRecogType() {
            return 1L;
        }

        public boolean shouldKeepFrame() {
            return false;
        }
    }
}
