/*
 * Invokes a method by name through reflection, making it accessible first; exceptions from lookup
 * or invocation reach the caller.
 */
package cn.com.cyvonex.libs.hybooster;

import java.lang.reflect.Method;

/** Calls hidden framework methods by name. */
class Reflection {

    static Object invokeStaticMethod(Class<?> clazz, String name) throws Exception {
        // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones, and
        // only the no-argument overload here.
        Method method = clazz.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }

    static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        // A null target gives null instead of an exception.
        if (target == null) {
            return null;
        }
        // The lookup uses the target's runtime class, so a method declared only on a superclass is
        // not found.
        Method method = target.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }
}
