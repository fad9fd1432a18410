/*
 * Wraps accuracy, fluency and integrity scores in a nested view object; @Keep on both classes
 * keeps their names through code shrinking.
 */
package com.cyvonex.zalrera.h5media.bean;

import androidx.annotation.Keep;

@Keep
public class SpeechScoreBean {

    /**
     * Public and null until assigned, so readers must check it before calling its getters.
     */
    public ViewBean view;

    @Keep
    public static class ViewBean {

        private int accuracy;
        private int fluency;
        private int integrity;

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public int getFluency() {
            return fluency;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }
    }
}
