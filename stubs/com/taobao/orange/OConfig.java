// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): the settings Orange starts with.
package com.taobao.orange;

public class OConfig {
    public String appKey;
    public String appSecret;
    public String appVersion;
    public String dcHost;
    public String ackHost;
    public int indexUpdateMode;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setDcHost(String dcHost) {
            config.dcHost = dcHost;
            return this;
        }

        public Builder setAckHost(String ackHost) {
            config.ackHost = ackHost;
            return this;
        }

        public Builder setIndexUpdateMode(int mode) {
            config.indexUpdateMode = mode;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
