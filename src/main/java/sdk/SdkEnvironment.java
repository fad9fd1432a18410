/*
 * Holds two process-wide strings that the debug settings write and SDK code reads.
 */
package sdk;

/**
 * The environment the SDKs talk to: its name and the routing table (l5d-ctx-dtab header) chosen in the
 * debug environment settings. Empty when the default environment is used.
 */
public class SdkEnvironment {
    /**
     * Volatile, so a value set on one thread is seen on others; the setters turn null into "", so
     * the getters never return null.
     */
    private static volatile String envName = "";
    private static volatile String dtab = "";

    public static void setEnvName(String name) {
        envName = name == null ? "" : name;
    }

    public static String getEnvName() {
        return envName;
    }

    public static void setDtab(String value) {
        dtab = value == null ? "" : value;
    }

    public static String getDtab() {
        return dtab;
    }
}
