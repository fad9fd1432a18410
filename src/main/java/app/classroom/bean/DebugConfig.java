/*
 * Holds a single global debug switch, fixed off in this build.
 */
package app.classroom.bean;

public class DebugConfig {


    /**
     * A compile-time constant, so any branch guarded by it is left out of the compiled code.
     */
    public static final boolean DEBUG = false;

}
