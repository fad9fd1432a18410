/*
 * Adds to the inherited flags a threshold with samplerTime and ratio values.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class CPUConfiguration extends APMConfiguration {
    public Threshold threshold;

    @Keep
    public class Threshold{
        public int samplerTime;
        public float ratio;
    }
}
