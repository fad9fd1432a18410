/*
 * Recovers the generic argument of a subclass at run time. For example, new HttpCallback<User>(){}
 * makes getTType return User. A class whose direct superclass is not parameterized makes the cast
 * throw ClassCastException.
 */
package com.obverix.musdk.httprequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 增加对范型类型的支持
 *
 * 范型类获得实际参数的类型
 */
public abstract class TType<T> {

    public final Type getTType() {
        Type type = ((ParameterizedType)getClass().getGenericSuperclass()).
                getActualTypeArguments()[0];
        return type;
    }
}
