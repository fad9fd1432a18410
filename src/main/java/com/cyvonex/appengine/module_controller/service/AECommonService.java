/*
 * Contract for a named service tied to an engine controller: bindController attaches it,
 * serviceNames reports the names it answers to, and calls and callbacks are routed by method or
 * service name until release.
 */
package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.Map;
import java.util.Set;

public interface AECommonService {

    void bindController(AEControllerInterface controller);

    Set<String> serviceNames();

    void serviceCallback(String serviceName, String callbackName, Object params, AENativeCallback callback);

    void invokeServiceWithMethod(String methodName, Map<String, String> params, AECommonCallback callback);

    void release();
}
