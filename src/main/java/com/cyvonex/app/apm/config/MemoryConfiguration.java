/*
 * Adds to the inherited flags a threshold with memoryBulge and gcJitter values.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class MemoryConfiguration extends APMConfiguration {
    public Threshold threshold;
    @Keep
    public class Threshold{
        public float memoryBulge;

        public int gcJitter;
    }


}
