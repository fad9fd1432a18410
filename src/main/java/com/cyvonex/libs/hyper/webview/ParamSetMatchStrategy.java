/*
 * Selects a bridge method by name and by the exact set of @Param names in the request, so
 * overloads with different parameter names can coexist; detectOverload therefore accepts every
 * class. Arguments are filled as in name matching, except that a missing query key reaches
 * convertParam as null.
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

public class ParamSetMatchStrategy implements MethodMatchStrategy {
    @Override
    public void detectOverload(Class<? extends HyperModule> clazz) throws RuntimeException {

    }

    @Override
    public Object[] inflateParams(Method method, Map<String, String> uri, JSCallback callback) {
        Annotation[][] params = method.getParameterAnnotations();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Annotation[] annotations = params[i];
            Type type = method.getGenericParameterTypes()[i];
            // The callback slot is filled before the annotations are read, so @Param on the same
            // parameter wins.
            if (type.equals(JSCallback.class)) {
                values[i] = callback;
            }
            for (Annotation annotation : annotations) {
                if (annotation instanceof Param) {
                    String queryKey = uri.get(((Param) annotation).value());
                    values[i] = HyperBridgeUtils.convertParam(queryKey, type);
                }
            }
        }
        return values;
    }

    @Override
    public Method query(HyperModule module, String name, Set<String> params) {
        Class<? extends HyperModule> clazz = module.getClass();
        Method result = null;
        for (Method method : clazz.getDeclaredMethods()) {
            if (name.equals(method.getName())) {
                if (method.getAnnotation(JSMethod.class) == null) {
                    Log.w("hyper", name + " can`t be invoked which without @JSMethod()");
                    continue;
                }
                // A name match whose parameters differ is logged, and the search continues with
                // the next declared method.
                if (matchesParams(method, params)) {
                    result = method;
                    break;
                }
                Log.w("hyper", name + " 参数不匹配!");
            }
        }
        return result;
    }

    /* 判断方法参数与请求参数是否一致 */
    public final boolean matchesParams(Method method, Set<String> params) {
        // Returns false at once when a JSCallback parameter carries an annotation other than
        // @Param. An unannotated JSCallback parameter is not examined.
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        Set<String> annotationParams = new HashSet<>();
        for (int i = 0; i < paramAnnotations.length; i++) {
            Annotation[] paramenterAnnotation = paramAnnotations[i];
            for (Annotation annotation : paramenterAnnotation) {
                if (annotation instanceof Param) {
                    annotationParams.add(((Param) annotation).value());
                } else {
                    if (JSCallback.class.equals(method.getParameterTypes()[i])) {
                        return false;
                    }
                }
            }
        }
        // The request keys and the @Param names must be equal as sets. Example: keys {id, name}
        // match @Param("id"), @Param("name") and an unannotated callback, but keys {id} or {id,
        // name, x} do not.
        if (params.size() != annotationParams.size()) {
            return false;
        }
        for (String name : params) {
            if (!annotationParams.contains(name)) {
                return false;
            }
        }
        return true;
    }
}
