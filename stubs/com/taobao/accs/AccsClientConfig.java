// Stand-in for the Alibaba ACCS channel SDK (com.taobao.accs): the settings a client is made with.
package com.taobao.accs;

public class AccsClientConfig {
    public static final String DEFAULT_CONFIGTAG = "default";

    private final String appKey;
    private final String appSecret;
    private final String inappHost;
    private final int inappPubKey;
    private final String channelHost;
    private final int channelPubKey;
    private final String tag;
    private final int configEnv;
    private final boolean disableChannel;

    private AccsClientConfig(Builder b) {
        appKey = b.appKey;
        appSecret = b.appSecret;
        inappHost = b.inappHost;
        inappPubKey = b.inappPubKey;
        channelHost = b.channelHost;
        channelPubKey = b.channelPubKey;
        tag = b.tag;
        configEnv = b.configEnv;
        disableChannel = b.disableChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getInappHost() {
        return inappHost;
    }

    public int getInappPubKey() {
        return inappPubKey;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public int getChannelPubKey() {
        return channelPubKey;
    }

    public String getTag() {
        return tag;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public boolean isChannelDisabled() {
        return disableChannel;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private String inappHost;
        private int inappPubKey;
        private String channelHost;
        private int channelPubKey;
        private String tag = DEFAULT_CONFIGTAG;
        private int configEnv;
        private boolean disableChannel;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setInappHost(String inappHost) {
            this.inappHost = inappHost;
            return this;
        }

        public Builder setInappPubKey(int inappPubKey) {
            this.inappPubKey = inappPubKey;
            return this;
        }

        public Builder setChannelHost(String channelHost) {
            this.channelHost = channelHost;
            return this;
        }

        public Builder setChannelPubKey(int channelPubKey) {
            this.channelPubKey = channelPubKey;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setDisableChannel(boolean disableChannel) {
            this.disableChannel = disableChannel;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (appKey == null || appKey.length() == 0) {
                throw new AccsException("appkey null");
            }
            return new AccsClientConfig(this);
        }
    }
}
