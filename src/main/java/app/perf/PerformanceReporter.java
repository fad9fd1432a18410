/*
 * Room service that offers one method, performanceReport, through the app engine's service
 * interface. bindController stores the controller, which invokeServiceWithMethod uses to track
 * events and serviceCallback forwards through. release clears it, so calls made before binding or
 * after release do nothing. The class and user ids fixed at construction are added to every
 * report.
 */
package app.perf;

import android.content.Context;

import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room service that takes the page's performance figures ("performanceReport": load times, frame
 * rates...) and reports them as APM performance events tagged with the class and user.
 */
public class PerformanceReporter implements AECommonService {

    public static final String METHOD_REPORT = "performanceReport";

    private final String onlineClassId;
    private final String userId;
    private final Context context;
    private AEControllerInterface controller;

    public PerformanceReporter(String onlineClassId, String userId, Context context) {
        this.onlineClassId = onlineClassId;
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public Set<String> serviceNames() {
        // Builds a new set on each call, so a caller changing the set cannot alter the service's
        // list of names.
        return new HashSet<>(Collections.singletonList(METHOD_REPORT));
    }

    @Override
    public void serviceCallback(String serviceName, String callbackName, Object params, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(serviceName, callbackName, params, callback);
        }
    }

    @Override
    public void invokeServiceWithMethod(String methodName, Map<String, String> params, AECommonCallback callback) {
        // Any other method name, or a call while no controller is bound, returns without answering
        // the callback.
        if (!METHOD_REPORT.equals(methodName) || controller == null) {
            return;
        }
        // Copying into a new map leaves the caller's params untouched. The ids put next overwrite
        // any keys of the same name that the page sent, and String.valueOf turns a null id into
        // "null".
        Map<String, String> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("onlineClassId", String.valueOf(onlineClassId));
        data.put("userId", String.valueOf(userId));
        controller.trackEvent(EventType.performance, "room", METHOD_REPORT, onlineClassId, data);
        // Once trackEvent has returned, the callback always gets code "200" and "SUCCESS".
        if (callback != null) {
            Map<String, String> result = new HashMap<>();
            result.put("code", "200");
            result.put("message", "SUCCESS");
            callback.executeCallback(result);
        }
    }

    @Override
    public void release() {
        controller = null;
    }
}
