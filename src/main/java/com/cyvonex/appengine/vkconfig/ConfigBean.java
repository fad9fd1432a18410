/*
 * Holds the parsed app configuration as a tree of plain getter/setter objects. The top level has
 * app identity strings, and a Vendor block groups settings for push, logging, crash reporting,
 * APM, sharing and a matching service. ConfigHelper fills the whole tree in one Gson pass, and
 * Gson matches JSON keys to the field names shown here, so each key must be spelled exactly like
 * its field. A key missing from the JSON leaves its field at the Java default: null for strings
 * and nested objects, false for booleans, 0 for ints. Readers such as AELogMedusa therefore
 * null-check each level they descend.
 */
package com.cyvonex.appengine.vkconfig;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops a code shrinker from removing or renaming this class and its members. Renaming a
 * field would break the name match Gson relies on, so every nested type below repeats the
 * annotation.
 */
@Keep
public class ConfigBean implements Serializable {

    private String app;
    private String appId;
    private String appScheme;
    /**
     * The underscore names must stay equal to their JSON keys. AELogMedusa uses app_name as both
     * the app name and the product, and app_name_en as the business field.
     */
    private String app_name;
    private String app_name_en;
    private String package_name;
    /**
     * Null when the JSON has no vendor object, so a consumer must check it before reading any
     * block inside.
     */
    private Vendor vendor;

    public String getApp() {
        return app;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public String getPackage_name() {
        return package_name;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_name_en(String app_name_en) {
        this.app_name_en = app_name_en;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    /**
     * A non-static inner class, so Java code outside ConfigBean can only construct it through an
     * existing ConfigBean instance (outer.new Vendor()); the same holds one level down for each
     * nested block.
     */
    @Keep
    public class Vendor implements Serializable {

        private Push push;
        private Log log;
        /**
         * The field is named crashReport, so the JSON key must be crashReport; the single setter
         * below writes it.
         */
        private CrashUpload crashReport;
        private APM apm;
        private Share share;
        private MatchingCloud matchingCloud;

        public Push getPush() {
            return push;
        }

        public Log getLog() {
            return log;
        }

        public CrashUpload getCrashReport() {
            return crashReport;
        }

        /**
         * Alias of getCrashReport: it reads the same field, so a value stored through
         * setCrashReport is returned by both.
         */
        public CrashUpload getCrashUpload() {
            return crashReport;
        }

        public APM getApm() {
            return apm;
        }

        public Share getShare() {
            return share;
        }

        public MatchingCloud getMatchingCloud() {
            return matchingCloud;
        }

        public void setPush(Push push) {
            this.push = push;
        }

        public void setLog(Log log) {
            this.log = log;
        }

        public void setCrashReport(CrashUpload crashReport) {
            this.crashReport = crashReport;
        }

        public void setApm(APM apm) {
            this.apm = apm;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public void setMatchingCloud(MatchingCloud matchingCloud) {
            this.matchingCloud = matchingCloud;
        }


        /**
         * Holds only the product id. AELogMedusa copies it into CommonConfig, and VKAELoggerClient
         * starts APM only when that id is non-empty, so an absent or empty value turns APM setup
         * off.
         */
        @Keep
        public class APM implements Serializable {

            private String productId;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

        }


        /**
         * Key, secret, user id and a debug switch for the matching service, read from the
         * matchingCloud key; debugMode reads false when its key is absent.
         */
        @Keep
        public class MatchingCloud implements Serializable {

            private String appKey;
            private String appSecret;
            private boolean debugMode;
            private String userId;

            public String getAppKey() {
                return appKey;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public String getUserId() {
                return userId;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

        }

        /**
         * Common push settings (key, secret, notification channel fields and switches) plus one
         * nested block per device-vendor push service, each read from its own key.
         */
        @Keep
        public class Push implements Serializable {

            private XiaoMi xiaoMi;
            /**
             * Field and nested type both use the name OppO (as ViVo does below); Gson reads the
             * field from the JSON key with exactly that casing.
             */
            private OppO OppO;
            private String logNo;
            private ViVo ViVo;
            private boolean debugMode;
            private HuaWei huaWei;
            private MeiZu meiZu;
            /**
             * Name, id and description of a notification channel, plus the lights and vibration
             * switches below, which default to false when absent.
             */
            private String channelName;
            private String channelId;
            private String channelDescription;
            private String appKey;
            private boolean channelEnableLights;
            private String appSecret;
            private boolean channelEnableVibration;

            public XiaoMi getXiaoMi() {
                return xiaoMi;
            }

            public OppO getOppO() {
                return OppO;
            }

            public String getLogNo() {
                return logNo;
            }

            public ViVo getViVo() {
                return ViVo;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public HuaWei getHuaWei() {
                return huaWei;
            }

            public MeiZu getMeiZu() {
                return meiZu;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getChannelDescription() {
                return channelDescription;
            }

            public String getAppKey() {
                return appKey;
            }

            public boolean getChannelEnableLights() {
                return channelEnableLights;
            }

            public String getAppSecret() {
                return appSecret;
            }

            public boolean getChannelEnableVibration() {
                return channelEnableVibration;
            }

            public void setXiaoMi(XiaoMi xiaoMi) {
                this.xiaoMi = xiaoMi;
            }

            public void setOppO(OppO OppO) {
                this.OppO = OppO;
            }

            public void setLogNo(String logNo) {
                this.logNo = logNo;
            }

            public void setViVo(ViVo ViVo) {
                this.ViVo = ViVo;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public void setHuaWei(HuaWei huaWei) {
                this.huaWei = huaWei;
            }

            public void setMeiZu(MeiZu meiZu) {
                this.meiZu = meiZu;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public void setChannelDescription(String channelDescription) {
                this.channelDescription = channelDescription;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public void setChannelEnableLights(boolean channelEnableLights) {
                this.channelEnableLights = channelEnableLights;
            }

            public void setAppSecret(String appSecret) {
                this.appSecret = appSecret;
            }

            public void setChannelEnableVibration(boolean channelEnableVibration) {
                this.channelEnableVibration = channelEnableVibration;
            }


            /**
             * Each per-vendor block that follows carries just the identifiers its service takes:
             * this one an app id and key, the next a key and secret, then id and key, id only, and
             * id and key again.
             */
            @Keep
            public class XiaoMi implements Serializable {

                private String appId;
                private String appKey;

                public String getAppId() {
                    return appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }


            @Keep
            public class OppO implements Serializable {

                private String appKey;
                private String appSecret;

                public String getAppKey() {
                    return appKey;
                }

                public String getAppSecret() {
                    return appSecret;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }

                public void setAppSecret(String appSecret) {
                    this.appSecret = appSecret;
                }
            }


            @Keep
            public class ViVo implements Serializable {

                private String appId;
                private String appKey;

                public String getAppId() {
                    return appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }


            /**
             * Only an app id; Gson ignores by default any other key in this block, because there
             * is no field to receive it.
             */
            @Keep
            public class HuaWei implements Serializable {

                private String appId;

                public String getAppId() {
                    return appId;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }
            }


            @Keep
            public class MeiZu implements Serializable {

                private String appId;
                private String appKey;

                public String getAppId() {
                    return appId;
                }

                public String getAppKey() {
                    return appKey;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }

                public void setAppKey(String appKey) {
                    this.appKey = appKey;
                }
            }
        }


        /**
         * Source of the logger setup in AELogMedusa. There, serverUrl and filePath are used only
         * when non-empty, and each level int goes through changeLevel: values 2 to 5 map to debug
         * through error, and any other value becomes verbose.
         */
        @Keep
        public class Log implements Serializable {

            /**
             * Passed to CommonConfig.setSaPrefix unchanged, even when null.
             */
            private String saPrefix;
            /**
             * Example: a value of 4 becomes VKAELevel.LOG_W (0x08), while 7 or a missing key (read
             * as 0) becomes LOG_V (0x01).
             */
            private int defaultFileLevel;
            private int defaultSensorLevel;
            private String serverUrl;
            /**
             * Sensor debug is turned on only when this is true and the app-wide debug flag set
             * through ConfigHelper is also true.
             */
            private boolean debugMode;
            private String filePath;
            private int defaultApmLevel;

            public String getSaPrefix() {
                return saPrefix;
            }

            public int getDefaultFileLevel() {
                return defaultFileLevel;
            }

            public int getDefaultSensorLevel() {
                return defaultSensorLevel;
            }

            public String getServerUrl() {
                return serverUrl;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public String getFilePath() {
                return filePath;
            }

            public int getDefaultApmLevel() {
                return defaultApmLevel;
            }

            public void setSaPrefix(String saPrefix) {
                this.saPrefix = saPrefix;
            }

            public void setDefaultFileLevel(int defaultFileLevel) {
                this.defaultFileLevel = defaultFileLevel;
            }

            public void setDefaultSensorLevel(int defaultSensorLevel) {
                this.defaultSensorLevel = defaultSensorLevel;
            }

            public void setServerUrl(String serverUrl) {
                this.serverUrl = serverUrl;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public void setDefaultApmLevel(int defaultApmLevel) {
                this.defaultApmLevel = defaultApmLevel;
            }
        }


        /**
         * Reached through either getCrashReport or getCrashUpload on Vendor; development and
         * debugMode are separate switches that both default to false.
         */
        @Keep
        public class CrashUpload implements Serializable {

            private String appId;
            private String channel;
            private boolean development;

            private boolean debugMode;

            public String getAppId() {
                return appId;
            }

            public String getChannel() {
                return channel;
            }

            public boolean getDevelopment() {
                return development;
            }

            public boolean getDebugMode() {
                return debugMode;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setDevelopment(boolean development) {
                this.development = development;
            }

            public void setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
            }
        }


        /**
         * Wraps a single nested block read from the weiXin key.
         */
        @Keep
        public class Share implements Serializable {

            private WeiXin weiXin;

            public WeiXin getWeiXin() {
                return weiXin;
            }

            public void setWeiXin(WeiXin weiXin) {
                this.weiXin = weiXin;
            }


            /**
             * An app id and a debug switch; the switch is false unless the JSON sets it.
             */
            @Keep
            public class WeiXin implements Serializable {

                private boolean debugMode;
                private String appId;

                public boolean getDebugMode() {
                    return debugMode;
                }

                public String getAppId() {
                    return appId;
                }

                public void setDebugMode(boolean debugMode) {
                    this.debugMode = debugMode;
                }

                public void setAppId(String appId) {
                    this.appId = appId;
                }
            }
        }

    }
}
