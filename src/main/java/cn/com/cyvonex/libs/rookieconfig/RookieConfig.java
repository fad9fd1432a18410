/*
 * Sets up Orange remote config and the ACCS message channel from a Builder, and then serves as the
 * app-facing entry point to both. The constructor checks the parameters, prepares a size-capped
 * debug log file, sets the HTTP service id and registers candidates before Orange init. It then
 * starts the network sessions, fills the channel-service map, and initialises ACCS and binds the
 * app on a background thread. Config calls go straight to the OrangeConfig singleton. Channel
 * calls first fetch the ACCS client lazily, because the background thread may not have set it yet.
 * Builder.builder() constructs the instance and offers it to RookieConfigHolder.
 */
package cn.com.cyvonex.libs.rookieconfig;

import android.app.Application;
import android.text.TextUtils;

import anet.channel.SessionCenter;
import anet.channel.util.ALog;

import cn.com.cyvonex.libs.rookieconfig.core.BaseVKChannelService;
import cn.com.cyvonex.libs.rookieconfig.core.CoreReceiver;
import cn.com.cyvonex.libs.rookieconfig.core.EmasInfo;
import cn.com.cyvonex.libs.rookieconfig.core.EmasListener;
import cn.com.cyvonex.libs.rookieconfig.listener.VKConfigListener;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessageExtraInfo;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RookieConfig {

    /**
     * Constants.configHttpServiceId maps these to the HTTP service id; for example 0 selects
     * "laf_test". checkParams rejects the Builder default of -1, so one of these must be set.
     */
    public static final int BUILD_TYPE_TEST = 0;
    public static final int BUILD_TYPE_DEV = 1;
    public static final int BUILD_TYPE_PRE = 2;
    public static final int BUILD_TYPE_RELEASE = 3;

    public @interface BUILD_TYPE {

    }

    /**
     * Passed unchanged both to ACCSClient.setEnvironment and to AccsClientConfig.setConfigEnv.
     */
    public final static int ENV_QA = 0;
    public final static int ENV_RELEASE = 1;

    public @interface ENV {
    }

    /**
     * ACCS_HOST serves as the ACCS in-app host and channel host. It is also the Orange ack host,
     * but only when it is non-empty.
     */
    private static String ACCS_HOST = "accs-emas.example";
    private static String DC_HOST = "aserver-emas.example";

    private EmasListener mEmasListener;
    private boolean isRelease;
    /**
     * Links each caller listener to the Orange wrapper made for it, so unregisterListener can hand
     * back the same object. Registering the same listener again replaces the stored wrapper with a
     * new one.
     */
    private Map<VKConfigListener, OConfigListener> listenerMap = new HashMap<>();
    private boolean mEnableLog;
    private File mLogFile;

    /**
     * Null until the background thread in the constructor assigns it, or until
     * ensureAccsClientSafe looks it up. Channel methods must go through that helper first.
     */
    private ACCSClient mAccsClient;

    private RookieConfig(Builder builder) {
        Objects.requireNonNull(builder, "builder cannot be null");
        // Runs before the application is used, so a null application or missing keys fail here
        // with a clear message.
        checkParams(builder);
        mLogFile = new File(builder.application.getExternalFilesDir("emas_log"), "log.txt");
        // When the file exceeds 64 KiB (65536 bytes) at startup, it is deleted and then recreated
        // empty below. The size is checked only here, not on each write.
        if (mLogFile.exists() && mLogFile.length() > (1024 * 64)) {
            mLogFile.delete();
        }
        if (!mLogFile.exists()) {
            try {
                mLogFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mEmasListener = builder.emasListener;
        mEnableLog = builder.printLog;
        // Must run before anything reads Constants.SERVICE_ID, since that static field is
        // overwritten here.
        Constants.configHttpServiceId(builder.buildType); // 设置http对应的serviceId
        ALog.setUseTlog(builder.printLog);
        com.taobao.accs.utl.ALog.setPrintLog(builder.printLog);
        OConfig.Builder configBuilder = new OConfig.Builder()
                .setAppKey(builder.appKey)
                .setAppSecret(builder.securityKey)
                .setAppVersion(RookieConfigUtils.getVersion(builder.application))
                .setDcHost(DC_HOST)
                .setIndexUpdateMode(2);

        if (!TextUtils.isEmpty(ACCS_HOST)) {
            configBuilder.setAckHost(ACCS_HOST);
        }
        // Candidates are converted and added to the Orange singleton before init is called on it.
        if (builder.candidates != null && builder.candidates.size() > 0) {
            for (VKCandidate candidate : builder.candidates) {
                OrangeConfig.getInstance().addCandidate(Converter.convertToOCandidate(candidate));
            }
        }
        OrangeConfig.getInstance().init(builder.application, configBuilder.build());
        builder.application.registerActivityLifecycleCallbacks(new AppStatusMonitor());
        initNetWork(builder);
        injectChannelService(builder);
        // ACCS setup runs off the calling thread, so the constructor returns before mAccsClient is
        // set. Any exception in this block is only printed, and the client may then stay null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 设置AccsSDK环境
                    ACCSClient.setEnvironment(builder.application.getApplicationContext(), builder.env);
                    AccsClientConfig config = new AccsClientConfig.Builder()
                            .setAppKey(builder.appKey)
                            .setAppSecret(builder.securityKey)
                            .setInappHost(ACCS_HOST)
                            .setInappPubKey(12)
                            .setChannelHost(ACCS_HOST)
                            .setChannelPubKey(12)
                            .setTag(AccsClientConfig.DEFAULT_CONFIGTAG)
                            .setConfigEnv(builder.env)
                            .setDisableChannel(true)
                            .build();
                    // AccsSDK初始化
                    ACCSClient.init(builder.application, config);
                    // 获取 accsClient服务
                    mAccsClient = ACCSClient.getAccsClient(AccsClientConfig.DEFAULT_CONFIGTAG);
                    // Binding uses the caller's receiver, or CoreReceiver when none was given.
                    // channelId is never empty here, because checkParams fills in the default.
                    if (mAccsClient != null) {
                        IAppReceiver receiver = builder.receiver;
                        if (receiver == null) {
                            receiver = new CoreReceiver();
                        }
                        mAccsClient.bindApp(builder.channelId, receiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Throws for a null application, an empty appKey or securityKey, or a negative buildType. An
     * empty channelId is not an error: it is replaced in the builder by DEFAULT_CHANNEL_ID.
     */
    private void checkParams(Builder builder) {
        Objects.requireNonNull(builder.application, "Builder#application cannot be null");
        if (TextUtils.isEmpty(builder.appKey) || TextUtils.isEmpty(builder.securityKey)) {
            throw new IllegalArgumentException("appKey,securityKe cannot be null");
        }
        if (builder.buildType < 0) {
            throw new IllegalArgumentException("buildType must be set");
        }
        if (TextUtils.isEmpty(builder.channelId)) {
            builder.channelId = Constants.DEFAULT_CHANNEL_ID;
        }
    }

    /**
     * Retries the client lookup when the background init has not stored a client yet. A failed
     * lookup is printed and leaves the field null, so callers must still check for null.
     */
    private void ensureAccsClientSafe() {
        if (mAccsClient != null) {
            return;
        }
        try {
            mAccsClient = ACCSClient.getAccsClient(AccsClientConfig.DEFAULT_CONFIGTAG);
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    private void initNetWork(Builder builder) {
        SessionCenter.init(builder.application);
    }

    public void setUserId(String userId) {
        OrangeConfig.getInstance().setUserId(userId);
    }

    public void forceCheckUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    /**
     * The wrapper is stored before being registered, so it can be found again by
     * unregisterListener.
     */
    public void registerListener(String[] namespaces, VKConfigListener listener, boolean hasExt) {
        OConfigListener oConfigListener = Converter.convertToOConfigListener(listener, hasExt);
        listenerMap.put(listener, oConfigListener);
        OrangeConfig.getInstance().registerListener(namespaces, oConfigListener);
    }

    /**
     * Only listeners added through registerListener are found. Any other listener is ignored, and
     * the map entry is kept after the call.
     */
    public void unregisterListener(String[] namespaces, VKConfigListener listener) {
        OConfigListener oConfigListener = listenerMap.get(listener);
        if (oConfigListener != null) {
            OrangeConfig.getInstance().unregisterListener(namespaces, oConfigListener);
        }

    }

    /**
     * Clears listeners on the Orange side only; listenerMap keeps its entries.
     */
    public void unregisterListener(String[] namespaces) {
        OrangeConfig.getInstance().unregisterListener(namespaces);
    }

    public Map<String, String> getConfigs(String ns) {
        return OrangeConfig.getInstance().getConfigs(ns);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    public String getCustomConfig(String defaultValue, String standby) {
        return OrangeConfig.getInstance().getCustomConfig(defaultValue, standby);
    }

    public void addCandidate(VKCandidate candidate) {
        OrangeConfig.getInstance().addCandidate(Converter.convertToOCandidate(candidate));
    }

    /**
     * Does nothing when logging is disabled. Otherwise it appends the text followed by "\n\r" and
     * opens and closes the file on every call. IO errors are printed and not thrown.
     */
    public void writeDebugLog(String logDebug) {
        if (!mEnableLog) {
            return;
        }
        try (FileWriter writer = new FileWriter(mLogFile, true)) {
            writer.write(logDebug);
            writer.write("\n\r");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public fields plus chaining setters. buildType starts at -1 as a "not set" marker that
     * checkParams rejects, and env defaults to ENV_QA.
     */
    public static final class Builder {

        public Application application;
        public String appKey;
        public String securityKey;
        public int buildType = -1;
        public int env = ENV_QA;
        public List<VKCandidate> candidates;
        public IAppReceiver receiver;
        public EmasListener emasListener;
        public String channelId;
        /**
         * Merged into CoreReceiver.CHANNEL_SERVICE_MAP by injectChannelService during
         * construction.
         */
        public Map<String, String> serviceMap;
        public boolean printLog;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置当前包为测试包/开发包/预生产包/生产包
         *
         * @param type {@link RookieConfig#BUILD_TYPE_TEST}<br>
         *             . {@link RookieConfig#BUILD_TYPE_DEV}<br>
         *             . {@link RookieConfig#BUILD_TYPE_PRE}<br>
         *             . {@link RookieConfig#BUILD_TYPE_RELEASE}
         * @return Builder
         */
        public Builder buildType(@BUILD_TYPE int type) {
            this.buildType = type;
            return this;
        }

        /**
         * 设置当前用于配置的环境
         *
         * @param env {@link RookieConfig#ENV_QA}<br>{@link RookieConfig#ENV_RELEASE}
         * @return Builder
         */
        public Builder env(@ENV int env) {
            this.env = env;
            return this;
        }

        public Builder securityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder candidates(List<VKCandidate> candidates) {
            this.candidates = candidates;
            return this;
        }

        public Builder receiver(IAppReceiver receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder emasListener(EmasListener listener) {
            this.emasListener = listener;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder services(Map<String, String> map) {
            serviceMap = map;
            return this;
        }

        public Builder enablePrintLog(boolean enable) {
            printLog = enable;
            return this;
        }

        /**
         * Every call constructs a new instance and re-runs all SDK setup. The holder, however,
         * keeps only the first instance, so RLog keeps following the first instance's log setting.
         */
        public RookieConfig builder() {
            RookieConfig config = new RookieConfig(this);
            RookieConfigHolder.setInstance(config);
            return config;
        }

    }

    public boolean enableLog() {
        return mEnableLog;
    }

    /**
     * Entries are added to the shared static map, so a key already there gets its class path
     * replaced. A null or empty map is skipped.
     */
    private void injectChannelService(Builder builder) {
        if (builder.serviceMap != null && builder.serviceMap.size() > 0) {
            CoreReceiver.CHANNEL_SERVICE_MAP.putAll(builder.serviceMap);
        }
    }

    /**
     * getCanonicalName() is null for anonymous and local classes, so such services are silently
     * not registered.
     */
    public void registerService(String service, Class<? extends BaseVKChannelService> serviceClass) {
        String classPath = serviceClass.getCanonicalName();
        if (classPath != null) {
            CoreReceiver.CHANNEL_SERVICE_MAP.put(service, classPath);
        }
    }

    /**
     * Does nothing when no ACCS client can be obtained. The same applies to unbindUser,
     * bindService and unbindService.
     */
    public void bindUser(String userId) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            mAccsClient.bindUser(userId);
        }
    }

    public void unbindUser() {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            mAccsClient.unbindUser();
        }
    }

    public void bindService(String serviceId) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            mAccsClient.bindService(serviceId);
        }
    }

    public void unbindService(String serviceId) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            mAccsClient.unbindService(serviceId);
        }
    }

    /**
     * Only this send method is synchronized. Each send returns an empty string when no ACCS client
     * is available.
     */
    public synchronized String sendRequest(VKChannelMessage channelMessage) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            return mAccsClient.sendRequest(Converter.convertToAccsRequest(channelMessage));
        }
        return "";
    }

    public String sendData(VKChannelMessage channelMessage) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            return mAccsClient.sendData(Converter.convertToAccsRequest(channelMessage));
        }
        return "";
    }

    public String sendPushResponse(VKChannelMessage message, VKChannelMessageExtraInfo vkChannelMessageExtraInfo) {
        ensureAccsClientSafe();
        if (mAccsClient != null) {
            return mAccsClient.sendPushResponse(Converter.convertToAccsRequest(message),
                    Converter.convertToExtraInfo(vkChannelMessageExtraInfo));
        }
        return "";
    }

    /**
     * Does nothing when the Builder had no EmasListener.
     */
    public void callListener(EmasInfo emasInfo) {
        if (mEmasListener != null) {
            mEmasListener.onReceiverEvent(emasInfo);
        }
    }
}
