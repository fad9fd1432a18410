/*
 * Key names shared by EnvDBControl, which fills the environment map, and ConfigApplicationProxy,
 * which reads it.
 */
package com.cyvonex.app.net.config.env;

public interface ToolConstants {
    class Env {
        public static String ENV_NAME = "env_name";
        public static String HOST = "host";
        public static String HOST_SUFFIX = "host_suffix";
        public static String PARENT_APP_BACK_HOST = "parent_app_back_host";
        public static String PARENT_APP_HOST = "parent_app_host";
    }
}
