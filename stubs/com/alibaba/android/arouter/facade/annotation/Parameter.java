// Stand-in for an ARouter extension annotation (com.alibaba.android.arouter.facade.annotation.Parameter, in no ARouter
// release): names the query parameter a service method's argument is filled from.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Parameter {
    String name();
}
