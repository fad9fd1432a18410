/*
 * Runtime-visible marker on module classes: name is the bridge name, and the defaults make a
 * module callable from web views but not from Weex.
 */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a HyperModule for the JS bridge and says which containers may call it. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Module {
    String name();

    boolean forWebView() default true;

    boolean forWeex() default false;
}
