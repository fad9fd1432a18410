/*
 * Holds the shared string keys, event names and defaults for the remote-config and channel code,
 * plus the HTTP service id. The service id is the only mutable value. The RookieConfig constructor
 * calls configHttpServiceId, which overwrites that id according to the build type.
 */
package cn.com.cyvonex.libs.rookieconfig;

public class Constants {

    public static final String REMOTE_CONFIG_CHANNEL_NAME = "com.taobao.orange.accssupport.OrangeAccsService";
    public static final String REMOTE_CONFIG_CHANNEL_KEY = "orange";
    public static final String BUSINESS_ID_API_GATEWAY = "API_GATEWAY";
    /**
     * Not final: it starts as the dev id and is replaced by configHttpServiceId. Code that reads
     * it before a RookieConfig is built sees the dev value.
     */
    public static String SERVICE_ID = "laf_dev";
    public static final String ORANGE_SERVICE_ID = "orange";

    public static final int HTTP_CODE_TIME_OUT = 10000;
    public static final String LONG_CHAIN_HEADER_KEY = "long_chain";
    /**
     * Concatenated at compile time from the key, giving "long_chain:true".
     */
    public static final String LONG_CHAIN_HEADER = LONG_CHAIN_HEADER_KEY + ":true";
    public static final String CUSTOM_CONFIG_KEY = "rookie_custom_config_key";
    public static final String EMAS_EVENT_BIND_USER = "binduser";
    public static final String EMAS_EVENT_UNBIND_USER = "unbinduser";
    public static final String EMAS_EVENT_BIND_APP = "bindapp";
    public static final String EMAS_EVENT_BIND_SERVICE = "bindService";
    public static final String EMAS_EVENT_CONNECTED = "connected";
    public static final String EMAS_EVENT_DISCONNECTED = "disconnected";
    public static final String EMAS_EVENT_RECE_MSG = "receMsg";
    public static final String EMAS_EVENT_SEND_MSG = "sendMsg";


    public static final String DEFAULT_CHANNEL_ID = "vk_Android_default_channel";

    /**
     * Maps the four BUILD_TYPE_* constants to ids; for example BUILD_TYPE_RELEASE (3) sets
     * "laf_prod". Any other int matches no case and leaves SERVICE_ID as it was.
     */
    public static void configHttpServiceId(int buildType) {
        switch (buildType) {
            case RookieConfig.BUILD_TYPE_TEST:
                SERVICE_ID = "laf_test";
                break;
            case RookieConfig.BUILD_TYPE_DEV:
                SERVICE_ID = "laf_dev";
                break;
            case RookieConfig.BUILD_TYPE_PRE:
                SERVICE_ID = "laf_pre";
                break;
            case RookieConfig.BUILD_TYPE_RELEASE:
                SERVICE_ID = "laf_prod";
                break;
        }
    }
}
