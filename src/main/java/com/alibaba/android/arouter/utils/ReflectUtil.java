/*
 * Turns a provider route into a call on one of the provider's own methods, chosen by name from
 * request parameters. invokeProvider passes any other kind of route back unchanged and otherwise
 * hands off to providerCall. providerCall builds a string map through readParameters, taken from
 * the URI query or, failing that, from the extras Bundle. The map's "action" entry names the
 * method, and the other entries supply its arguments, matched by their @Parameter names once
 * annotationTypeVerify and parameterTypeVerify confirm that every parameter is an annotated
 * String. Whenever no method fits, the provider itself is the result.
 */
package com.alibaba.android.arouter.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

/**
 * Reflect Util
 * <p>
 * App -> postcard provider，call provider method by name
 */
public class ReflectUtil {
    /**
     * Returns null for null input or when the reflective call throws, and returns a postcard of
     * any other route type unchanged.
     */
    public static Object invokeProvider(Postcard postcard) {
        if (null == postcard) {
            return null;
        }

        if (postcard.getType() != RouteType.PROVIDER) {
            return postcard;
        }

        try {
            return providerCall(postcard);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reflect call provider method
     *
     * @param postcard postcard to call provider
     * @return result of the provider method, the provider itself or null
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private static Object providerCall(Postcard postcard) throws InvocationTargetException, IllegalAccessException {
        if (postcard == null) {
            return null;
        }

        // provider must exists
        IProvider provider = postcard.getProvider();
        if (provider == null) {
            return provider;
        }

        // uri must exists
        Uri uri = postcard.getUri();
        if (uri == null) {
            return provider;
        }

        // Every early return below yields the provider object, so a caller that sends no usable
        // action still gets the provider back.
        HashMap<String, String> parameters = readParameters(postcard);
        if (parameters == null || parameters.isEmpty()) {
            return provider;
        }

        String action = parameters.get("action");
        if (TextUtils.isEmpty(action)) {
            return provider;
        }

        // 获取provider的类
        // 获取provider实现类中所有的方法，找到指定的那个；校验参数数量
        // 决定调用方法然后调用
        Method provier_method = null;

        Method[] provider_methods = provider.getClass().getDeclaredMethods();
        if (provider_methods == null || provider_methods.length == 0) {
            return provider;
        }

        // One map entry is taken to be "action" itself, and the rest count as arguments: for
        // ?action=sum&a=1&b=2 the map has three entries and len is 2.
        int len = parameters.size() - 1;
        for (Method method : provider_methods) {
            if (method.getName().equals(action)) {        // 方法命名应该一致
                Class[] types = method.getParameterTypes(); // 方法的参数类型
                int typeLen = types.length;

                Annotation[][] annos = method.getParameterAnnotations(); // 方法的参数上的注解信息
                int annoLen = annos.length;

                // A match needs either a no-argument method with only "action" present, or exactly
                // len parameters, each carrying @Parameter and declared as String.
                if (typeLen == 0 && len == 0 ||
                        (
                                len == typeLen
                                        && typeLen == annoLen
                                        && annotationTypeVerify(annos)
                                        && parameterTypeVerify(types)
                        )) {
                    provier_method = method;
                }
                // 只检查第一个同名方法
                break;
            }
        }

        if (provier_method == null) {
            return provider;
        }

        // 单个参数情形：不需要读取参数
        if (len == 0) {
            // With only "action" in the map, the matched no-argument method is invoked with no
            // arguments.
            return provier_method.invoke(provider);
        }

        // 多个参数情形：
        // 取method的annotations[][]
        // 根据annotations取parameters的相应值
        // 拼装出来
        Annotation[][] annos = provier_method.getParameterAnnotations();
        // Arguments are filled in declaration order, each looked up by its annotation's name, so a
        // name missing from the map passes null for that argument.
        Object[] realparameters = new String[annos.length];
        int index = 0;
        for (Annotation[] _annos : annos) {
            for (Annotation _anno : _annos) {
                if (_anno instanceof Parameter) {
                    realparameters[index] = parameters.get(((Parameter) _anno).name());
                    index++;
                    break;
                }
            }
        }
        try {
            // An exception thrown inside invoke is printed and gives a null result rather than the
            // provider.
            return provier_method.invoke(provider, realparameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取postcard中的uri参数
     */
    private static HashMap<String, String> readParameters(Postcard postcard) {
        if (postcard == null) {
            return null;
        }

        if (postcard.getProvider() == null) {
            return null;
        }

        Uri uri = postcard.getUri();
        if (uri == null) {
            return null;
        }

        HashMap<String, String> map = new HashMap<>();
        // Query parameters take precedence, and the extras are read only when the URI carries no
        // query at all.
        Set<String> orignal = uri.getQueryParameterNames();
        if (orignal == null || orignal.size() == 0) {
            Bundle bundle = postcard.getExtras();
            // An empty Bundle leaves nothing to pass, so null makes providerCall return the
            // provider.
            if (bundle.size() == 0) {
                return null;
            }
            boolean flag = true;
            Set<String> keys = bundle.keySet();

            // 取出其中所带的所有参数必须都是String型的变量
            for (String key : keys) {
                // A single non-String value rejects the whole Bundle rather than just skipping
                // that key.
                Object obj = bundle.get(key);
                if (!(obj instanceof String)) {
                    flag = false;
                    break;
                }
            }

            if (!flag) {
                return null;
            }

            for (String key : keys) {
                // 跳过预留字段
                if (TextUtils.equals(key, "wmHzgD4lOj5o4241") ||
                    TextUtils.equals(key, "NTeRQWvye18AkPd6G")) {
                    continue;
                }
                map.put(key, bundle.getString(key));
            }

        } else {
            for (String key : orignal) {
                // the router's own mark of a link opened from outside (SchemeDispatchActivity)
                if (TextUtils.equals(key, "__router__external_access")) {
                    continue;
                }
                // Each query key maps to its first value as returned by getQueryParameter.
                map.put(key, uri.getQueryParameter(key));
            }
        }

        return map;
    }

    /**
     * annotation type is @Parameter
     *
     * @param annos
     * @return bool
     */
    private static boolean annotationTypeVerify(Annotation[][] annos) {
        // Empty arrays count as failure, but providerCall only reaches this check for methods with
        // parameters, because the zero-parameter case is settled earlier in its condition.
        if (annos == null || annos.length == 0) {
            return false;
        }
        boolean yes = true;

        // yes is reset for each parameter, so the loop stops at the first parameter without
        // @Parameter and the result is false.
        for (Annotation[] oneparameterannos : annos) {
            yes = false;
            for (Annotation oneparameterAnno : oneparameterannos) {
                if (oneparameterAnno instanceof Parameter) {
                    yes = true;
                    break;
                }
            }
            if (!yes) { // 有一个参数不是Parameter注解类型将返回false
                break;
            }
        }
        return yes;
    }

    /**
     * parameter type must be String
     *
     * @param types
     * @return
     */
    private static boolean parameterTypeVerify(Class[] types) {
        if (types == null || types.length == 0) {
// 没有形参
            return true;
        }

        // 所有形参都需要是String型变量
        boolean yes = true;
        for (Class type : types) {
            // Types are compared by class name, so only java.lang.String passes, and CharSequence
            // or Object parameters are rejected.
            if (!type.getName().equals(String.class.getName())) {
                yes = false;
                break;
            }
        }
        return yes;
    }
}
