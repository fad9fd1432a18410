/*
 * Sets up the hybrid engine. init installs a URL interceptor that returns each request unchanged,
 * registers the speech module, then registers every class gathered in the static list. Classes
 * must be added through setData before init runs, because init registers only what the list holds
 * at that moment. sensorData forwards an analytics event to SensorsTracker and prints any
 * exception instead of throwing it.
 */
package com.cyvonex.studypad.module_hyper.init;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.studypad.module_hyper.function.BaseHybirdFunction;
import com.cyvonex.studypad.module_hyper.function.Speecheva;

import studycommon.sensors.SensorsTracker;

import com.cyvonex.libs.hyper.webview.InterceptResult;

import java.util.ArrayList;
import java.util.HashMap;

public class Config {

    public static void init() {
        HyperEngine.setUrlInterceptor(new UrlInterceptor() {
            @Override
            public InterceptResult process(InterceptResult urlRequest) {
                return urlRequest;
            }
        });
        HyperEngine.registerModule(Speecheva.class);

        if (list!=null){
            for (int i = 0; i < list.size(); i++) {
                HyperEngine.registerModule(list.get(i));
            }
        }
    }

    /**
     * sensor埋点上报
     * @param event_name
     * @param distinct_id
     * @param map
     */

    public static void sensorData(String event_name, String distinct_id, HashMap<String, String> map) {
        try {
            SensorsTracker.track(event_name, distinct_id,map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Class< ? extends BaseHybirdFunction>> list = new ArrayList<>();


    /**
     * 加入到list集合中方便初始化
     */
    public static void setData(Class< ? extends BaseHybirdFunction> method) {
        if (method==null){
            return;
        }
        // The field is public and not final, so it may have been set to null from outside; it is
        // recreated before adding.
        if (list==null){
            list = new ArrayList<>();
        }
        list.add(method);
    }
}
