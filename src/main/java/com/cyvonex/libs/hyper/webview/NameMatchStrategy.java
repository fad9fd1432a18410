/*
 * Picks the bridge method by name alone and fills its arguments from query parameters. query
 * returns the first declared method with the requested name that carries @JSMethod and ignores the
 * parameter names. detectOverload rejects a class with two @JSMethod methods of one name, so once
 * it has run that choice is unambiguous.
 */
package com.cyvonex.libs.hyper.webview;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NameMatchStrategy implements MethodMatchStrategy {
    /**
     * 只根据方法名进行匹配
     */
    @Override
    public Method query(HyperModule module, String name, Set<String> params) {
        Class<? extends HyperModule> clazz = module.getClass();
        Method result = null;
        for (Method method : clazz.getDeclaredMethods()) {
            if (name.equals(method.getName())) {
                // A same-named method without @JSMethod is skipped with a warning and the search
                // goes on.
                if (method.getAnnotation(JSMethod.class) == null) {
                    Log.w("hyper", name + " can`t be invoked which without @JSMethod()");
                    continue;
                }
                result = method;
                break;
            }
        }
        return result;
    }


    @Override
    public void detectOverload(Class<? extends HyperModule> clazz) throws RuntimeException {
        Set<String> scanned = new HashSet<>();
        // Methods without @JSMethod are ignored, so an unannotated overload does not trigger the
        // exception.
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getAnnotation(JSMethod.class) == null) {
                continue;
            }
            if (scanned.contains(method.getName())) {
                throw new RuntimeException("暴露给 JS 调用的方法不允许重载");
            }
            scanned.add(method.getName());
        }
    }

    @Override
    public Object[] inflateParams(Method method, Map<String, String> uri, JSCallback callback) {
        Annotation[][] params = method.getParameterAnnotations();
        Object[] values = new Object[params.length];
        // Each slot starts null. A JSCallback-typed parameter gets the callback, and a @Param
        // parameter gets the query value converted to its generic type, which overrides the
        // callback when both apply. Other parameters stay null.
        for (int i = 0; i < params.length; i++) {
            Annotation[] annotations = params[i];
            Type type = method.getGenericParameterTypes()[i];
            if (type.equals(JSCallback.class)) {
                values[i] = callback;
            }
            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    String queryKey = resolveParam(annotation, uri);
                    values[i] = HyperBridgeUtils.convertParam(queryKey, type);
                }
            }
        }
        return values;
    }

    public final String resolveParam(Annotation annotation, Map<String, String> uri) {
        final String key = ((Param) annotation).value();
        // A missing key yields an empty string rather than null before conversion.
        String realVal = "";
        if (uri.containsKey(key)) {
            realVal = uri.get(key);
        }
        return realVal;
    }
}
