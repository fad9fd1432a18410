/*
 * Adds to the inherited flags a threshold holding one count value.
 */
package com.cyvonex.app.apm.config;

import androidx.annotation.Keep;

@Keep
public class ThreadConfiguration extends APMConfiguration {
    public Threshold threshold;

    @Keep
    public class Threshold {
        public int count;
    }
}
