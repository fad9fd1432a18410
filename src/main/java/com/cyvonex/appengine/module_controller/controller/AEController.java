/*
 * Routes calls between a bridge and registered services, keyed by method name. addService files
 * each service under every name from serviceNames() in the outer map and, for an AEInnerService,
 * under every name from innerServiceNames() in the inner map. invokeServiceWithMethod sends bridge
 * calls to every service under a name in the outer map, innerServiceCallback does the same for
 * service-to-service calls through the inner map, and serviceCallback pushes data back to the
 * bridge on the UI thread. Frame callbacks are kept apart: any added service implementing an audio
 * or video frame callback is handed to the stored bind service, whichever of them arrives first.
 * Removal undoes the map entries and these links.
 */
package com.cyvonex.appengine.module_controller.controller;

import android.widget.RelativeLayout;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.bridge.AECommonBridge;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.service.AEBindService;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @brief AEController 不跟最外层交互，只和AEBridge
 * 1. 动态增加AEService，并且能够自定义指定接收的方法，使其只接收指定方法，减少方法分支
 * 2. 控制AEService的生命周期
 * @dir com.cyvonex.appengine.module_controller.controller
 * @file AEController.java
 */
public class AEController implements AEControllerInterface {
    // 外部service的所有的方法map
    private HashMap<String, Set<AECommonService>> methodMap_outer = new HashMap<>();
    // 内部service的所有的方法map
    private HashMap<String, Set<AEInnerService>> methodMap_inner = new HashMap<>();

    /**
     * Set once in the constructor; serviceCallback forwards UI-bound data to it.
     */
    private AECommonBridge bridge;
    // 音视频单独处理
    private AEVideoFrameCallback videoCallback;
    /**
     * Only one audio callback is held; adding another service that implements the interface
     * replaces it.
     */
    private AEAudioFrameCallback audioCallback;
    /**
     * Latest added AEBindService; it is the only receiver of the stored audio and video callbacks.
     */
    private AEBindService bindService;

    /**
     * Registers this controller with the bridge right away, so bridge must be non-null.
     */
    public AEController(AECommonBridge bridge) {
        this.bridge = bridge;
        // Lets the bridge hand incoming calls to this controller.
        this.bridge.bindController(this);
    }

    /**
     * Bind audio and video
     */
    private void bindVideoAndAudio() {
        // Without a bind service nothing is pushed; a callback added earlier stays in its field
        // and is pushed when a bind service is added, because addService calls this method after
        // each of the three assignments.
        if (bindService != null) {
            if (audioCallback != null) {
                this.bindService.setAudioCallback(audioCallback);
            }
            if (videoCallback != null) {
                this.bindService.setVideoCallback(videoCallback);
            }
        }

    }

    /**
     * 动态增加AEService方法
     *
     * @param service AEService:需要实现的服务
     */
    @Override
    public void addService(AECommonService service) {

        // The service gets the controller before it is filed, so it can reach the controller
        // through calls like serviceCallback.
        service.bindController(this);

        // A null or empty name set only skips outer registration; the service can still be filed
        // as inner service, bind service or frame callback below.
        Set<String> keys = service.serviceNames();

        // 这里是获取外部service的method
        if (keys != null && keys.size() != 0) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Sets are HashSets, so adding the same service twice under one name keeps one
                // entry and a call to that name reaches it once.
                if (methodMap_outer.get(key) != null) {
                    Set<AECommonService> serviceSet = methodMap_outer.get(key);
                    serviceSet.add(service);
                    methodMap_outer.put(key, serviceSet);
                } else {
                    Set<AECommonService> serviceSet = new HashSet<>();
                    serviceSet.add(service);
                    methodMap_outer.put(key, serviceSet);
                }
            }
        }
        // 这里是获取内部service的method
        if (service instanceof AEInnerService) {
            // Inner registration is independent of outer: a service naming "a" in both sets sits
            // in both maps under "a".
            AEInnerService innerService = (AEInnerService) service;
            Set<String> innerKeys = innerService.innerServiceNames();
            if (innerKeys != null && innerKeys.size() != 0) {
                Iterator<String> iterator = innerKeys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (methodMap_inner.get(key) != null) {
                        Set<AEInnerService> serviceSet = methodMap_inner.get(key);
                        serviceSet.add(innerService);
                        methodMap_inner.put(key, serviceSet);
                    } else {
                        Set<AEInnerService> serviceSet = new HashSet<>();
                        serviceSet.add(innerService);
                        methodMap_inner.put(key, serviceSet);
                    }
                }
            }
        }

        if (service instanceof AEBindService) {
            // A later AEBindService replaces the stored one; the new one is then given the current
            // callbacks.
            this.bindService = (AEBindService) service;
            bindVideoAndAudio();
        }
        // 音视频单独处理
        if (service instanceof AEAudioFrameCallback) {
            // A single service implementing both frame interfaces fills both fields through these
            // two branches.
            this.audioCallback = (AEAudioFrameCallback) service;
            bindVideoAndAudio();
        }
        if (service instanceof AEVideoFrameCallback) {
            this.videoCallback = (AEVideoFrameCallback) service;
            bindVideoAndAudio();
        }
    }

    /**
     * @param className service Name
     */
    @Override
    public void addServiceByName(String className) {
        // Needs a public no-argument constructor; a class that is not an AECommonService throws
        // ClassCastException, which is not caught here and reaches the caller.
        try {
            Class<?> clazz = Class.forName(className);
            AECommonService service = (AECommonService) clazz.newInstance();
            // 调用addService方法
            addService(service);
        } catch (ClassNotFoundException e) {
            // On failure the stack trace is printed and no service is registered; the caller gets
            // no other signal.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param className      className
     * @param containerFrame 父容器frame
     */
    @Override
    public void addServiceByNameAndView(String className, RelativeLayout containerFrame) {
        // Needs a public constructor taking one RelativeLayout; an exception thrown inside that
        // constructor arrives wrapped as InvocationTargetException.
        try {
            Class<?> clazz = Class.forName(className);
            AECommonService service = (AECommonService)
                    clazz.getConstructor(RelativeLayout.class)
                            .newInstance(containerFrame);
            // 调用addService方法
            addService(service);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param methodName     method
     * @param params         params
     * @param methodCallback callback
     * @brief 内部service之间交互
     */
    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback methodCallback) {
        // 内部service之间调用
        innerServiceCallback(methodName, params, methodCallback);
    }

    /**
     * @param methodName     method
     * @param params         params
     * @param methodCallback callback
     * @brief 与内部service交互
     */
    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> params, AEInnerCallback methodCallback) {

        // The map is created at declaration, so this check passes unless the field is reassigned.
        if (methodMap_inner == null) return;

        HashMap<String, String> stateData = new HashMap<>();

        // params is printed with toString, so a null params throws here before any service is
        // reached.
        Vklogger.e("ENGINE_CLASSROOM_TAG:AE to AE -》" + "methodName：" + methodName + " params:" + params.toString());
        stateData.put("state_msg", "methodName：" + methodName + " params:" + params.toString());
        trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂Ae-Ae日志", stateData);

        // An unknown name ends the call silently; otherwise every matching service gets the same
        // params and callback, in HashSet order, which is unspecified.
        Set<AEInnerService> serviceList = methodMap_inner.get(methodName);
        if (serviceList != null && serviceList.size() > 0) {
            Iterator<AEInnerService> ite = serviceList.iterator();
            while (ite.hasNext()) {
                ite.next().innerServiceCallback(methodName, params, methodCallback);
            }
        }
    }

    /**
     * @param module         module
     * @param methodName     method
     * @param params         params
     * @param methodCallback callback
     * @brief 与外部交互
     */
    @Override
    public void invokeServiceWithMethod(String module, String methodName, Map<String, String> params, AECommonCallback methodCallback) {
        // A null params makes the call a no-op with nothing logged or traced.
        if (methodMap_outer == null || params == null) return;
        // Any exception from logging, tracing or a service is swallowed, and services not yet
        // reached in the set are skipped.
        try {
            // "type" and "content" are read only for this log line; missing keys print as null.
            Vklogger.e("ENGINE_CLASSROOM_TAG::" + methodName + "/" + params.get("type") + " " + params.get("content"));

            // Raw map so the params map itself can be stored as a value and passed to the
            // String-valued trackEvent overload.
            Map aeData = new HashMap<>();
            aeData.put("methodName", methodName);
            aeData.put("moduleName", module);
            aeData.put("data", params);

            trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂UI->AE日志", aeData);

            Set<AECommonService> serviceList = methodMap_outer.get(methodName);
            if (serviceList != null && serviceList.size() > 0) {
                Iterator<AECommonService> ite = serviceList.iterator();
                while (ite.hasNext()) {
                    AECommonService service = ite.next();
                    service.invokeServiceWithMethod(methodName, params, methodCallback);
                }
            }
        } catch (Exception e) {

        }
    }


    // 释放所有的service资源
    @Override
    public void release() {
        // 外部的资源
        if (methodMap_outer.size() > 0) {
            // Only the outer map is walked, and a service is released once per name it is filed
            // under: a service under "a" and "b" gets release twice. The maps are not cleared
            // afterwards.
            Iterator<Map.Entry<String, Set<AECommonService>>> outerItr = methodMap_outer.entrySet()
                    .iterator();
            while (outerItr.hasNext()) {
                Map.Entry<String, Set<AECommonService>> entry = outerItr.next();
                Set<AECommonService> list = entry.getValue();
                // 获取所有的service，并且调用其release方法
                for (AECommonService service : list) {
                    service.release();
                }
            }
        }
    }
    // 根据指定组件动态的移除自己
    public void removeService(AECommonService service) {

        // outer
        Set<String> serviceNames = service.serviceNames();
        // Unlike addService, a null name set here throws NullPointerException.
        for (String serviceName : serviceNames) {
            if (methodMap_outer.get(serviceName) != null) {
                methodMap_outer.get(serviceName).remove(service);

                // Empty sets are dropped so the map keeps only names with at least one service.
                if (methodMap_outer.get(serviceName).size() == 0)
                    methodMap_outer.remove(serviceName);
            }
        }
        // inner
        if (service instanceof AEInnerService) {
            Set<String> innerServiceNames = ((AEInnerService) service).innerServiceNames();
            for (String serviceName : innerServiceNames) {
                if (methodMap_inner.get(serviceName) != null) {
                    methodMap_inner.get(serviceName).remove(service);

                    if (methodMap_inner.get(serviceName).size() == 0)
                        methodMap_inner.remove(serviceName);
                }
            }
        }

        // Both callbacks are detached from the bind service before it is dropped, so it stops
        // holding references to them.
        if (service instanceof AEBindService && bindService != null) {
            // 取消绑定音视频
            this.bindService.setAudioCallback(null);
            this.bindService.setVideoCallback(null);
            this.bindService = null;

        }

        // 音视频单独处理
        if (service instanceof AEAudioFrameCallback) {
            // Detaching from the bind service stops frames from reaching the removed callback.
            if (bindService != null) {
                this.bindService.setAudioCallback(null);
            }
            this.audioCallback = null;
        }
        if (service instanceof AEVideoFrameCallback) {
            if (bindService != null) {
                this.bindService.setVideoCallback(null);
            }
            this.videoCallback = null;
        }
    }


    // 根据指定组件动态的移除自己
    @Override
    public void removeServiceByName(String serviceName) {
        // outer
        if (methodMap_outer.size() > 0) {
            // Matches by full class name, e.g. "com.cyvonex.appengine.service.AEVideoService", so
            // every instance of that class is removed under every name; iterator.remove allows
            // deleting while walking.
            Iterator<Map.Entry<String, Set<AECommonService>>> iterator = methodMap_outer.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Set<AECommonService>> entry = iterator.next();
                Set<AECommonService> serviceSet = entry.getValue();
                Iterator<AECommonService> serviceIterator = serviceSet.iterator();
                while (serviceIterator.hasNext()) {
                    AECommonService service = serviceIterator.next();
                    // serviceName must be non-null, since equals is called on it.
                    if (serviceName.equals(service.getClass().getName())) {
                        serviceIterator.remove();
                    }
                }

                if (serviceSet.size() == 0) {
                    iterator.remove();
                }
            }
        }
        // inner
        if (methodMap_inner.size() > 0) {
            Iterator<Map.Entry<String, Set<AEInnerService>>> iterator = methodMap_inner.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Set<AEInnerService>> entry = iterator.next();
                Set<AEInnerService> serviceSet = entry.getValue();
                Iterator<AEInnerService> serviceIterator = serviceSet.iterator();
                while (serviceIterator.hasNext()) {
                    AEInnerService service = serviceIterator.next();
                    if (serviceName.equals(service.getClass().getName())) {
                        serviceIterator.remove();
                    }
                }

                // Emptied entries are removed, keeping the same rule as removeService.
                if (serviceSet.size() == 0) {
                    iterator.remove();
                }
            }
        }

        // 音视频单独处理
        if (bindService != null && bindService.getClass().getName().equals(serviceName)) {
            // 取消绑定音视频
            this.bindService.setAudioCallback(null);
            this.bindService.setVideoCallback(null);
            this.bindService = null;
        }

        if (videoCallback != null && videoCallback.getClass().getName().equals(serviceName)) {
            if (bindService != null) {
                this.bindService.setVideoCallback(null);
            }
            this.videoCallback = null;
        }

        if (audioCallback != null && audioCallback.getClass().getName().equals(serviceName)) {
            if (bindService != null) {
                this.bindService.setAudioCallback(null);
            }
            this.audioCallback= null;
        }
    }

    // 上传数据到UI端
    @Override
    public void serviceCallback(final String module, final String methodName, Object object, final AENativeCallback callback) {
        // 调用native方法，加入线程处理
        ActivityHelper.topActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bridge call runs later on the top activity's UI thread; the tracking and
                // logging below run first, on the calling thread.
                bridge.nativeInvokeMethod(module, methodName, object, callback);
            }
        });
        // sensors
        Map data = new HashMap<>();
        // Raw map so an arbitrary object can be stored as the data value.
        data.put("methodName", methodName);
        data.put("moduleName", module);
        data.put("data", object);
        trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂AE->UI日志", data);

        // object is printed with toString, so a null object throws here after the UI call has been
        // queued.
        Vklogger.e("ENGINE_CLASSROOM_TAG:AE to UI -》" + "module：" + module + " method:" + methodName + " params:" + object.toString());
    }

    // sensor
    @Override
    public void trackEvent(String screen_name,
                           String event_name,
                           Map<String, String> extraData) {
        // All three overloads only forward to TraceHelperUtil, which sends the event on.
        TraceHelperUtil.sensorsTrigger(screen_name, event_name, extraData);
    }

    /**
     * Variant carrying both event parameters and extra properties.
     */
    @Override
    public void trackEvent(String screen_name, String event_name, Map<String, String> eventParms, Map<String, String> properties) {
        TraceHelperUtil.sensorsTrigger2(screen_name, event_name, eventParms, properties);
    }

    /**
     * Variant keyed by event type with category, action and label.
     */
    @Override
    public void trackEvent(EventType eventType,
                           String eventCategory,
                           String eventAction,
                           String eventLabel,
                           Map<String, String> properties) {
        TraceHelperUtil.traceEvent(eventType, eventCategory,
                eventAction, eventLabel, properties);
    }

}
