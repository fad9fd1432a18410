/*
 * Contract for activities to record crash error text passed in as a string.
 */
package com.cyvonex.appengine.module_controller.base;

public interface AeBaseActivity {
    /**
     * 记录Activity崩溃日志
     */
    void recodeCrash(String error);
}
