/*
 * Static configuration shared by the AI chat module: the Builder collects application, client
 * name, proxy, env and debug flag, and build() copies them onto the static fields that
 * AiAppInitializer.init reads when start() runs. Because the values are static, build() has to run
 * before start(), and any later build() overwrites them. The client name stays live after init,
 * since the scheme checks read it on every route.
 */
package app.aichat.init;

import android.app.Application;

import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.base.init.IProxyData;

public class AiAppConfig {

    public static Application application;

    public static boolean debug;

    /**
     * Defaults to zalreRa, which makes isParentScheme true for every non-null uri unless
     * another client is set.
     */
    public static String clientName = AiAppConfig.AI_APP_CLIENT_ZALRERA;

    /**
     * Saved under the debug_env preference during init only when debug is true and env is
     * non-empty.
     */
    public static String env;

    public static IProxyData proxyData;

    /**
     * No Builder setter writes this; when it is still null at init, initErrorView fills it with
     * the module's default drawables.
     */
    public static ErrorImgRes errorImgRes;

    public static final String ENV_ONLINE = "online";
    public static final String ENV_PRE = "pre";
    public static final String ENV_STAGE = "stage";

    /**
     * The parent and zalreRa names make isParentScheme accept any non-null uri; the cytalia name
     * does the same for isStudyScheme.
     */
    public static final String AI_APP_CLIENT_PARENT = "fastApp";
    public static final String AI_APP_CLIENT_STUDY_CENTER = "cytalia";
    public static final String AI_APP_CLIENT_ZALRERA = "zalreRa";

    /**
     * Every instance runs the same one-time init, so only the first start() applies proxy, network
     * and error-view settings.
     */
    public void start() {
        AiAppInitializer.init();
    }

    public static final class Builder {
        public Application application;

        public String clientName;

        public IProxyData proxyData;

        public String env;

        public boolean debug;

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * The instance assignments write the shared static fields, so the latest build() wins. A
         * null clientName from the builder overwrites the zalreRa default.
         */
        public AiAppConfig build() {
            AiAppConfig aiAppConfig = new AiAppConfig();

            aiAppConfig.application = this.application;
            aiAppConfig.clientName = this.clientName;
            aiAppConfig.proxyData = this.proxyData;
            aiAppConfig.env = this.env;
            aiAppConfig.debug = this.debug;

            return aiAppConfig;
        }

        public AiAppConfig.Builder setClientName(String clientName) {
            this.clientName = clientName;
            return this;
        }

        public AiAppConfig.Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public AiAppConfig.Builder setProxyData(IProxyData proxyData) {
            this.proxyData = proxyData;
            return this;
        }

        public AiAppConfig.Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }
    }
}
