/*
 * Contract the controller implements: registering services directly, by class name, or by class
 * name with a container view, dispatching calls to them by method name, removing and releasing
 * them, and pushing data back outward. Two dispatch paths exist, one taking String-valued params
 * from outside and one taking Object-valued params between services. Three trackEvent overloads
 * carry tracing.
 */
package com.cyvonex.appengine.module_controller.controller;

import android.widget.RelativeLayout;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.service.AECommonService;

import java.util.Map;

/**
 * @dir com.cyvonex.appengine.module_controller.controller
 * @file AEControllerInterface.java
 * @brief 核心控制器
 */
public interface AEControllerInterface {

    /**
     * Files the service under the method names it declares.
     */
    void addService(AECommonService service);

    /**
     * name is a full class name loaded reflectively.
     */
    void addServiceByName(String name);

    void addServiceByNameAndView(String name, RelativeLayout view);

    /**
     * Entry for calls from outside; params values are strings.
     */
    void invokeServiceWithMethod(String module,
                                 String methodName,
                                 Map<String, String> params,
                                 AECommonCallback methodCallback);

    /**
     * Entry for calls between services; params values are arbitrary objects.
     */
    void innerInvokeServiceWithMethod(String methodName,
                                      Map<String, Object> params,
                                      AEInnerCallback methodCallback);

    void innerServiceCallback(String methodName,
                              Map<String, Object> params,
                              AEInnerCallback methodCallback);


    /**
     * Releases the registered services.
     */
    void release();

    // 根据指定组件动态的移除自己
    void removeServiceByName(String serviceName);

    /**
     * 往外部推送数据
     *
     * @param data           data
     * @param methodCallback callback
     */
    void serviceCallback(String module,
                         String methodName,
                         Object data,
                         AENativeCallback methodCallback);

    /**
     * new page
     */
    void trackEvent(String screen_name,
                    String event_name,
                    Map<String, String> eventParms);

    /**
     * same page
     */
    void trackEvent(String screen_name,
                    String event_name,
                    Map<String, String> eventParms,
                    Map<String, String> properties);
    /**
     * 神策
     */
    void trackEvent(EventType TYPE_CUSTOM,
                    String eventCategory,
                    String event_name,
                    String eventLabel,
                    Map<String, String> eventParms);
}
