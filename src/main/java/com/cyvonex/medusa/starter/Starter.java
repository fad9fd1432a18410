/*
 * Type-level annotation kept in class files only, carrying two string elements, before and after.
 */
package com.cyvonex.medusa.starter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Starter {
    /**
     * Both elements are optional; an omitted one takes the default shown.
     */
    String before() default "";
    String after() default "";
}
