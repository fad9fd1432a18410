/*
 * Holds the analytics service's config endpoint, data endpoint and project name as string
 * constants.
 */
package tracking;

/**
 * 中台服务配置
 */
public class ServerConfig {
    public static final String CONFIG_URL = "http://analytics.example:8007/api/vtrack/config?project=default";
    public static final String DATA_URL = "https://analytics.example/sa?project=universe";
    public static final String PROJECT = "default";
}
