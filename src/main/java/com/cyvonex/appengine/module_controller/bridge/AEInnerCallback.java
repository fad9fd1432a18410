/*
 * Callback that accepts a result map and discards it.
 */
package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

public class AEInnerCallback implements AECommonCallback {
    @Override
    public void executeCallback(Map<String, String> callback) {

    }
}
