package com.cyvonex.libs.hyper.webview;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * 方法查找策略
 */

public interface MethodMatchStrategy {
    /**
     * 方法查找
     */
    Method query(HyperModule module, String name, Set<String> params);

    /**
     * 如果方法不合法(已经进行了重载)则直接抛出异常
     *
     * @throws RuntimeException
     */
    void detectOverload(Class<? extends HyperModule> clazz) throws RuntimeException;

    /**
     * 装配参数
     */
    Object[] inflateParams(Method method, Map<String, String> uri, JSCallback callback);
}
