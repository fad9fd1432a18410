/*
 * Route access constants. EXTERNAL_ACCESS_KEY starts with the shared "__router__" prefix from
 * RouterConstants.
 */
package app.nav;

public class RouterAccessFlags {
    public static final int ACCESS_ALLOWED_CODE = 1;
    public static final int OUTTERVISIT_FORBIDDEN = 0x1000_0000;
    public static final String EXTERNAL_ACCESS_KEY = RouterConstants.ROUTER_PREFIX + "应用外部访问权限控制";

}
