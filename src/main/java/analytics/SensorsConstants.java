/*
 * Holds the analytics project name and its configuration and data endpoints, both scoped to that
 * project.
 */
package analytics;

public class SensorsConstants {
    public static final String PROJECT = "default";
    public static final String CONFIG_URL = "http://sa-config.example:8007/api/vtrack/config?project=default";
    public static final String DATA_URL = "https://sa.example/sa?project=default";
}
