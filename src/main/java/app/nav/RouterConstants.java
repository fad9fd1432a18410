/*
 * Shared routing strings built from one prefix. FLAG_EXTERNAL_ACCESS is
 * "__router__external_access", DEFAULT_DOMAIN is "__router__group" and ROUTER_PATH_PREFIX is
 * "/__router__". DEFAULT_SCHEME is the scheme RouterManager starts with.
 */
package app.nav;

public class RouterConstants {

    public static final String PARAMS_PREFIX = "__router__";
    public static final String ROUTER_PREFIX = PARAMS_PREFIX;
    public static final String ROUTER_PATH_PREFIX = "/" + PARAMS_PREFIX;
    public static final String FLAG_EXTERNAL_ACCESS = ROUTER_PREFIX + "external_access";
    public static final String IS_EXTERNAL_ACCESS = "true";
    public static final String DEFAULT_DOMAIN = ROUTER_PREFIX + "group";
    public static final String DEFAULT_SCHEME = "cyvonex";
    public static final String DOT = ".";
    public static final String SCHEME_DIVIDER = "://";

    public RouterConstants() {
    }
}
