/*
 * Contract for internal services, which take parameter maps with Object values rather than strings
 * and answer through an AEInnerCallback instead of the common callback types.
 */
package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;

import java.util.Map;
import java.util.Set;

public interface AEInnerService {
    //内部service名称集合
    Set<String> innerServiceNames();

    //内部service管理 回调
    void innerServiceCallback(String serviceName, Map<String, Object> params, AEInnerCallback callback);

    //内部service管理 调用，方法名 + param + callback
    void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback callback);
}
