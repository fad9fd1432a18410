/*
 * Backend host choices. HOST_FINALLY is the one non-final field; it starts as the formal host and
 * is overwritten at startup by AppContextProxy.checkDevNetHost.
 */
package com.cyvonex.showtimeparent.network.api;

public class ConstantApi {

    public final static String HOST_TEST = "https://stage-parent-ipad.example";
    public final static String HOST_PRE = "https://pre-parent-ipad.example";
    public final static String HOST_FORMAL = "https://parent-ipad.example";
    public static  String HOST_FINALLY = "https://parent-ipad.example";
    public final static String HOST = "host";

}
