/*
 * Adds to the inherited flags a threshold holding one catonTime value.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class FPSConfiguration extends APMConfiguration {
    public Threshold threshold;

    @Keep
    public class Threshold{
        public long catonTime;
    }
}
