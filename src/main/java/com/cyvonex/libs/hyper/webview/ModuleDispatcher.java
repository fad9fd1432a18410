/*
 * Delivers a JSON message to a receiver class registered with the engine under a module name,
 * calling its method of the given name that takes one JSONObject. Each module gets a single
 * receiver instance, created on first dispatch with its no-argument constructor and reused
 * afterwards through INSTANCE.
 */
package com.cyvonex.libs.hyper.webview;

import android.util.Log;

import com.cyvonex.libs.hyper.HyperEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModuleDispatcher {
    public static ModuleDispatcher INSTANCE = new ModuleDispatcher();
    public Map<String, Object> instances;

     private ModuleDispatcher() {
         instances = new HashMap<>();
     }


    public void dispatch(String module, String method, JSONObject object) {
        // Receiver classes come from the engine's registry; an unregistered module name leaves
        // targetModule null and the dispatch is dropped.
        Class<?> targetModule = (Class<?>) HyperEngine.getMessageReceivers().get(module);
        if (targetModule == null) {
            Log.e("hyper", "dispatch: no receiver registered for " + module);
            return;
        }
        // If construction fails nothing is stored, so the next dispatch for that module tries
        // again.
        if (!instances.containsKey(module)) {
            try {
                Object o = targetModule.newInstance();
                instances.put(module, o);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        Object object1 = instances.get(module);
        if (object1 == null) {
            Log.e("hyper", "dispatch: cannot crate object");
            return;
        }
        try {
            // Only methods declared on the receiver class itself with exactly one JSONObject
            // parameter are found, and setAccessible lets private ones run. Lookup and invocation
            // failures are printed and dropped.
            Method declaredMethod = targetModule.getDeclaredMethod(method, JSONObject.class);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
            }
            declaredMethod.invoke(object1, object);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
