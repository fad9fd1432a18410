/*
 * Process-wide singleton holding one optional IAERoomProductWrapper that AERoomProductActivity
 * reads in onCreate. setWrapper replaces any previous wrapper, and the wrapper is null until one
 * is set.
 */
package com.cyvonex.appengine.product;

import androidx.annotation.Keep;

@Keep
public class AERoomProductWrapperConfig {

    private static final AERoomProductWrapperConfig instance = new AERoomProductWrapperConfig();
    /**
     * 课前预热对外接口注入
     */
    private IAERoomProductWrapper wrapper;

    private AERoomProductWrapperConfig() {

    }

    public static AERoomProductWrapperConfig getInstance() {
        return instance;
    }

    public IAERoomProductWrapper getWrapper() {
        return wrapper;
    }

    public void setWrapper(IAERoomProductWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
