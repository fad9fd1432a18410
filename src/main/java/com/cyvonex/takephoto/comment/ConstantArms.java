/*
 * Gateway base URLs for three environments; HOST_FINALLY is a non-final static that starts as
 * HOST_FORMAL and can be reassigned while running.
 */
package com.cyvonex.takephoto.comment;

public class ConstantArms {
    public static final String HOST_FORMAL = "http://gateway.example";
    public static final String HOST_PRE = "http://pre.gateway.example";
    public static final String HOST_TEST = "http://stage.gateway.example";
    public static final String HOST = "host";
    public static String HOST_FINALLY =HOST_FORMAL;
}
