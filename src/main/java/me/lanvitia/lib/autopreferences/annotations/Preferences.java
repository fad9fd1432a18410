/*
 * Build-time marker. With CLASS retention it is written to class files but cannot be read through
 * reflection at run time, and it may only be placed on types.
 */
package me.lanvitia.lib.autopreferences.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose constants are the defaults of the values kept in the named preferences
 * file.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {
    String value() default "";
}
