/*
 * Keys for an HTTPDNS trigger event: its trigger ID and content fields for the host and the DNS
 * path used.
 */
package com.cyvonex.app.net.config;

public class SensorConfig {
    public static final String TRIGGER_ID_HTTPDNS = "parent_app_httpdns_trigger";

    public static final String TRIGGER_CONTENT_HOST = "host";

    public static final String TRIGGER_CONTENT_SUCCESSBYHTTPDNS = "successByHttpDns";

    public static final String TRIGGER_CONTENT_USEHTTPDNS = "useHttpDns";

    public static final String TRIGGER_CONTENT_USELOCALDNS = "useLocalDns";

}
