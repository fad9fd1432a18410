/*
 * Marks a type with a name and ordering rules for starting modules; runtime retention keeps it
 * readable by reflection at startup.
 */
package cn.com.cyvonex.medusa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a module's application proxy for the start order: it starts after the modules named in
 * after and before those named in before, in the given processes ("" is the main process).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Start {
    String name();

    /**
     * Both lists default to empty, which sets no order constraint on that side.
     */
    String[] after() default {};

    String[] before() default {};

    /**
     * Each entry names a process the proxy runs in; the default holds only the empty name.
     */
    String[] process() default {""};
}
