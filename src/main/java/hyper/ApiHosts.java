/*
 * Server base addresses: three fixed choices, plus a mutable currentHost that starts out equal to
 * the formal host and can be reassigned at run time.
 */
package hyper;

public class ApiHosts {
    public static String currentHost = "http://gateway-curriculum.example";
    public static final String HOST_FORMAL = "http://gateway-curriculum.example";
    public static final String HOST_PRE = "http://pre-internal.gateway.curriculum.example";
    public static final String HOST_TEST = "http://stage-internal.gateway.curriculum.example";

    public static final String HOST = "host";
}
