package com.vellaLix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a constructor or method that is invoked from native code.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface CalledByNative {
    // CLASS retention keeps this marker in class files, but runtime reflection cannot see it.
    // value defaults to empty.
    String value() default "";
}
