/*
 * Reports service events to the controller's event tracking under one shared tag, each with a map
 * whose "str2" holds the message, the JSON content or the width.
 */
package ar;

import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;

import java.util.HashMap;

public class ArTracker {

    /**
     * controller must not be null, since trackEvent is called on it directly; msg may be null
     * because HashMap accepts null values.
     */
    public static void trackException(AEControllerInterface controller, String msg){

        HashMap<String, String> maps = new HashMap<>();
        maps.put("str2", msg);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_exception", maps);

    }


    public static void trackJsMethod(AEControllerInterface controller, String content){
        HashMap<String, String> maps = new HashMap<>();

        maps.put("str2", content);
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_JSMethod", maps);
    }

    public static void trackViewReady(AEControllerInterface controller, int width, int height){
        HashMap<String, String> maps = new HashMap<>();

        // For a 1280x720 view this sends str2 "1280" and str3 "720".
        maps.put("str2", String.valueOf(width));
        maps.put("str3", String.valueOf(height));
        controller.trackEvent("ENGINE_CLASSROOM_TAG:", "visonservice_viewready", maps);
    }

}
