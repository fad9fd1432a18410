/*
 * Single-method contract that receives a result as a map of string keys and values.
 */
package com.cyvonex.appengine.module_controller.bridge;

import java.util.Map;

public interface AECommonCallback {

     void executeCallback(Map<String, String> callback);
}
