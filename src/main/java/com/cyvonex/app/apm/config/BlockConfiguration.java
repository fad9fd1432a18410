/*
 * Adds to the inherited flags a threshold holding one blockTime value.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class BlockConfiguration extends APMConfiguration {
    public Threshold threshold;
    @Keep
    public class Threshold {
        public int blockTime;
    }

}
