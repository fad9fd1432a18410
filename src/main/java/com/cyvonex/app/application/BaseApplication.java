/*
 * Starts the application in one of two modes, depending on whether the user has agreed to the
 * protocol. Before agreement, onCreate only sets shared contexts and a minimal router so the guide
 * screens can navigate. After agreement, init() brings up identity, analytics, routing, login,
 * modules, networking and the AI chat module in a fixed order. Launch events, the delayed start
 * report and the remote config listeners run only in the main process. The instance is kept in a
 * static field for code without a Context.
 */
package com.cyvonex.app.application;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import anet.channel.strategy.dispatch.HttpDispatcher;

import cn.com.cyvonex.engine.suits.vkloginui.huaweiad.HuaweiADEventHelper;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.internal.beans.LimitKey;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.base.init.IProxyData;
import com.cyvonex.aiplayback.widget.utils.GSYCacheUtils;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.app.R;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.lib.hybrid.bean.DegradePathModel;
import com.cyvonex.app.lib.hybrid.presenter.BaseWebViewPresenter;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.EnvTypeConfigInit;
import com.cyvonex.app.net.repositorys.AppRepository;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.router.RouterDegradeService;
import com.cyvonex.app.router.RouterPathReplaceService;
import com.cyvonex.app.track.AppUsageTracker;
import com.cyvonex.app.track.TrackInterceptor;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.vkconfig.ConfigHelper;
import com.cyvonex.app.obvira.net.NetBootstrap;

import account.AccountManager2;

import app.aichat.init.AiAppConfig;
import app.aichat.init.OtherData;

import app.analytics2.ParentAppTracker;

import app.apm.ApmEngine;

import app.context.AppContext;

import app.common2.AppConfig;

import app.core.TopActivityHolder;
import app.core.TopActivityTracker;

import app.datetime.AppFlags;
import app.datetime.TimeZoneUtils;

import app.device.AppEventReporter;
import app.device.DeviceInfo;
import app.device.ProcessUtils;
import device.WatchDog;

import app.preferences3.GuidePrefs;

import app.log.VipLog;

import login.LoginSetup;

import me.jessyan.autosize.AutoSizeConfig;

import app.module.registry.ModuleRegistry;

import monitor.AppMonitor;

import app.nav.RouterManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.permission.PathCache;

import app.prefs6.PreferenceStore;

import app.remoteconfig2.RemoteConfigManager;

import app.router3.Router;

import app.init.AppStartup;
import startup.AutoSizeStrategy;

import storage.StoragePaths;

import stub.Placeholder;

import tracking2.PageTriggerEvent;

import app.util3.Logger;
import util.UtilContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {
    public static final String TAG = "BaseApplication";
    /**
     * Product and service ids sent with every APM configuration that buildConfig creates.
     */
    private static final String APP_PRODUCT_ID = "01010101";
    private static final String SERVICE_ID = "app_parents_fast";

    /**
     * Set in onCreate, so getApplication returns null before the framework has created the
     * application.
     */
    private static BaseApplication mApplication;

    private boolean isLoginInit = false;

    /**
     * Stops the watchdog only when it is running; init calls this near its end.
     */
    private void StopWatchDog() {
        if (WatchDog.isEnabled()) {
            WatchDog.stop();
        }
    }


    /**
     * Path prefixes the router is told to exclude; they are passed only in the pre-agreement
     * branch of onCreate.
     */
    private static final String[] PRESENT_DOMAIN = new String[]{
            "/app",
            "/class",
            "/user",
            "/teacher",
            "/classroom",
            "/share"
    };

    public static BaseApplication getApplication() {
        return mApplication;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Taken before super, so it marks the earliest point of startup. stopTime and elapsedTime
        // are later read from the same elapsedRealtime clock.
        AppContext.startTime = SystemClock.elapsedRealtime();
        super.attachBaseContext(base);
    }

    /**
     * Hands the AI chat module an IProxyData callback object for navigation, request params,
     * token, ids and login state, then starts the module with error images and an environment
     * name. The callbacks read AccountManager2 on each call, so they always see the current
     * account.
     */
    private static void initAiChat(BaseApplication application) {


        IProxyData iProxyData = new IProxyData() {
            @Override
            public void goH5(String url) {
                RouterManager.getInstance().buildPostcard(url).navigation();
            }

            @Override
            public Map<String, String> getCommonRequestParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appClient", "fastApp");
                return params;
            }

            @Override
            public String getToken() {
                return AccountManager2.getInstance(application).getToken();
            }

            @Override
            public long getStudentId() {
                try {
                    String studentId = AccountManager2.getInstance(application).getCurrentStudentId();
                    // A missing or non-numeric id yields 0; for example "abc" throws
                    // NumberFormatException, which is caught.
                    return studentId != null ? Long.parseLong(studentId) : 0;
                } catch (Exception e) {
                    return 0;
                }
            }

            @Override
            public long getParentId() {
                try {
                    String parentId = AccountManager2.getInstance(application).getParentId();
                    // Same rule as the student id: null or unparsable gives 0.
                    return parentId != null ? Long.parseLong(parentId) : 0;
                } catch (Exception e) {

                }
                return 0;
            }

            @Override
            public boolean isLogin() {
                return application.isLogin();
            }

            @Override
            public OtherData getOtherData() {
                String queryId = AccountManager2.getInstance(application).getCurrentStudentId();
                StudentInfo studentInfo = AccountManager2.getInstance(application).getStudentInfo(queryId);
                OtherData otherData = new OtherData();
                // Without student info, the returned OtherData keeps its default fields rather
                // than being null.
                if (studentInfo != null) {
                    otherData.label = studentInfo.getAvatar();
                    otherData.hint = studentInfo.getEnglishName();
                    otherData.value = studentInfo.getBizType();
                }
                return otherData;
            }
        };

        // 1: stage, 2: pre, otherwise online
        String env = "";
        if (DeviceInfo.getEnvType(application) == 1) {
            env = "stage";
        } else if (DeviceInfo.getEnvType(application) == 2) {
            env = "pre";
        } else {
            env = "online";
        }
        // All three error states show the same drawable.
        ErrorImgRes errorImgRes = new ErrorImgRes();
        errorImgRes.dataErrorImg = R.drawable.lib_ui_components_error_bg;
        errorImgRes.netErrorImg = R.drawable.lib_ui_components_error_bg;
        errorImgRes.nullDataImg = R.drawable.lib_ui_components_error_bg;
        AiAppConfig.errorImgRes = errorImgRes;
        AiAppConfig.Builder.builder()
                .setApplication(application)
                .setDebug(false)
                .setProxyData(iProxyData)
                .setEnv(env)
                .setClientName("fastApp")
                .build().start();
    }

    private void initForDir() {
        // Builds nested directories under the external cache dir: <cache>/sampleapp, then
        // <cache>/sampleapp/parent, then <cache>/sampleapp/parent/download. Each path is built
        // from the one before, so the order matters.
        StoragePaths.appRoot = getExternalCacheDir() + File.separator + "sampleapp";
        StoragePaths.parentDir = StoragePaths.appRoot + File.separator + "parent";
        StoragePaths.downloadDir = StoragePaths.parentDir + File.separator + "download";
    }

    public APMConfig buildConfig() {
        APMConfig config = new APMConfig();
        config.setProductId(APP_PRODUCT_ID);
        // The user id is whatever parent id AccountManager2 holds when init runs.
        config.setUserId(AccountManager2.getInstance(getApplicationContext()).getParentId());
        config.setServiceId(SERVICE_ID);
        return config;
    }

    /**
     * Configures Sensors analytics. The event callback and the OAID and Android-ID limit keys are
     * set outside the try, so they always apply. Screen-view auto tracking and the install event
     * run inside the try, where any failure is only logged and may leave later steps undone.
     */
    private void initSensor() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(TrackInterceptor.getInstance());
        //关闭oaid监测
        SensorsDataAPI.sharedInstance().registerLimitKeys(java.util.Collections.singletonMap(LimitKey.OAID, ""));
        //关闭androidid监测
        SensorsDataAPI.sharedInstance().registerLimitKeys(java.util.Collections.singletonMap(LimitKey.ANDROID_ID, ""));
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            // IdentityManager must be initialised before its channel is read. The channel becomes
            // a super property attached to later events and the DownloadChannel of the install
            // event.
            IdentityManager.init(this);
            String friendChannelName = IdentityManager.getInstance().getChannel();
            JSONObject register = new JSONObject();
            register.put("channel_id", friendChannelName);
            SensorsDataAPI.sharedInstance().registerSuperProperties(register);

            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", friendChannelName);
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            Logger.error(BaseApplication.class.getSimpleName(), "sensor init error");
        }
    }

    private boolean isLogin() {
        // Logged in means a non-empty token; nothing here checks whether the token is still valid.
        return !TextUtils.isEmpty(AccountManager2.getInstance(this).getToken());
    }

    /**
     * Registers two remote config listeners: one fills the router's degrade whitelists, the other
     * sets the market switch flag.
     */
    private void registerDegradeServiceStrategy() {
        RemoteConfigManager.getInstance().registerCustomConfigListener("degrade_service_strategy", new CustomConfigListener() {
            @Override
            public void onConfigComming(String config) {
                try {
                    Gson gson = new Gson();
                    // A parse failure or a null model lands in the catch and leaves PathCache
                    // unchanged.
                    DegradePathModel model = gson.fromJson(config, DegradePathModel.class);

                    // A missing or empty home list falls back to the two home paths, each with and
                    // without a trailing slash.
                    if (model.degradeService_home == null || model.degradeService_home.isEmpty()) {
                        model.degradeService_home = new ArrayList<>();
                        model.degradeService_home.add("/home");
                        model.degradeService_home.add("/home/");
                        model.degradeService_home.add("/parents/home");
                        model.degradeService_home.add("/parents/home/");
                    }

                    //成功进入首页 APP 首页白名单配置
                    PathCache.getInstance().addFirst(model.degradeService_home);

                    // The login list gets the same fallback.
                    if (model.degradeService_login == null || model.degradeService_login.isEmpty()) {
                        model.degradeService_login = new ArrayList<>();
                        model.degradeService_login.add("/login");
                        model.degradeService_login.add("/login/");
                        model.degradeService_login.add("/entry/h5logincenter");
                        model.degradeService_login.add("/entry/h5logincenter/");
                    }

                    //成功进入登录页 APP 登录白名单配置
                    PathCache.getInstance().addSecond(model.degradeService_login);
                } catch (Exception e) {
                    // Noop
                }
            }
        });

        RemoteConfigManager.getInstance().registerKvConfigListener("app_market_switch", config -> {
            // Reset to false on each delivery, so the flag is true only while the latest config
            // allows it.
            AppFlags.enabled = false;
            if (config == null) return;
            try {
                String marketVersion = (String) config.get("marketVersion");
                // True when the configured marketVersion is at most 84019200: "84019100" enables
                // it and "84019300" does not. A missing or non-numeric value throws inside the try
                // and leaves the flag false.
                if (84019200 >= Integer.parseInt(marketVersion)) {
                    AppFlags.enabled = true;
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * Service config in JSON, passed to ConfigHelper as the first step of onCreate. The two
     * debugMode values are concatenated in as the literal false.
     */
    private static final String SERVICE_CONFIG = "{" +
            "  \"app\":\"sampleapp\"," +
            "  \"appScheme\": \"vkparent\"," +
            "  \"app_name\": \"SampleApp\"," +
            "  \"app_name_en\": \"SampleApp Kids\"," +
            "  \"package_name\": \"com.cyvonex.app\"," +
            "  \"vendor\": {" +
            "    \"log\": {" +
            "      \"filePath\": \"\"," +
            "      \"serverUrl\": \"https://sensors.example/sa?project=default\"," +
            "      \"defaultFileLevel\": 1," +
            "      \"defaultSensorLevel\": 1," +
            "      \"debugMode\": " + false + "," +
            "      \"saPrefix\": \"SampleApp\"" +
            "    }," +
            "    \"crashUpload\": {" +
            "      \"appId\": \"YOUR_CRASH_APP_ID\"," +
            "      \"debugMode\": " + false +
            "    }" +
            "  }" +
            "}";


    /**
     * Runs in every process. Shared contexts, debug switches and the static instance are set
     * first. The process then either waits for protocol agreement with only routing ready, or runs
     * the full init.
     */
    @Override
    public void onCreate() {

        ConfigHelper.initConfigInfo(this, SERVICE_CONFIG, false);

        //日志重定向
        Logger.setDebug(false);
        UtilContext.setDebug(false);
        UtilContext.setApplication(this);
        ApplicationHelper.setAppContext(this);
        com.cyvonex.study.utils.ApplicationHelper.setmAppContext(this);
        ApplicationHelper.setDebug(false);
        AppConfig.setDebug(false);
        AppConfig.init(this);
        AppContext.setApplication(this);
        // Overwritten when init runs.
        AppContext.stopTime = SystemClock.elapsedRealtime();
        AppContext.mainThread = Thread.currentThread();
        VipLog.setEnabled(false);
        mApplication = this;

        boolean isMainProcess = ProcessUtils.isMainProcess(this);

        if (isMainProcess) {
            AutoSizeConfig.getInstance().setAutoAdaptStrategy(new AutoSizeStrategy());
        }

        mApplication = this;

        // Without agreement, only the router is registered, with scheme vkparentfast, the excluded
        // prefixes and the replace and degrade services, so guide screens can navigate. Analytics,
        // login and networking stay uninitialised.
        if (!GuidePrefs.isUserProtocolAgreed(this)) {
            super.onCreate();
            RouterManager.setDebug(false);
            RouteTables.register();
            RouterManager.init(mApplication, "vkparentfast");
            RouterManager.getInstance().addExcludedPaths(new ArrayList<>(Arrays.asList(PRESENT_DOMAIN)));
            // the guide's protocol dialog links to the agreements (web addresses) before init()
            RouterManager.getInstance().registerPathReplaceService("", new RouterPathReplaceService(mApplication));
            RouterManager.getInstance().registerDegradeStrategy("", new RouterDegradeService(mApplication));
        } else {
            init();
        }
    }

    public void init() {
        // Identity comes first because initSensor reads its channel; the pkg and v-timezone params
        // are added right after.
        IdentityManager.initWithMode(this, IdentityManager.Mode.RELEASE);

        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", "parent");
        params.put("v-timezone", TimeZoneUtils.getTimeZoneName());
        IdentityManager.getInstance().addParams(params);
        Statistician.getInstance().init(this);
        initSensor();
        //注册路由
        RouterManager.setDebug(false);
        RouteTables.register();
        RouterManager.init(mApplication, "vkparentfast");

        EnvTypeConfigInit.init(this);
        AppUsageTracker.getInstance().register(this);

        // Overwrites the stopTime set in onCreate.
        AppContext.stopTime = SystemClock.elapsedRealtime();
        AppContext.mainThread = Thread.currentThread();
        AppMonitor.init(mApplication, false);
        HttpDispatcher.getInstance().setEnable(true);
        ApmEngine.getInstance().init(this, buildConfig());

        boolean isMainProcess = ProcessUtils.isMainProcess(this);
        LoginSetup.initLogin(this);

        if (isMainProcess) {
            Placeholder.doNothing();

            // The adult request blocker joins the shared client only in the main process.
            AdultNetInterceptorHelper.enable(this);
        }

        Log.i(TAG, "vk dispatchOnCreate start");
        // Dispatch module onCreate
        ModuleRegistry.dispatchApplicationCreate(this);
        Log.i(TAG, "vk dispatchOnCreate end");

        LoginSetup.applyEnvironment(mApplication);
        LoginSetup.registerWebviewRoute();
        LoginSetup.registerWxLogin();

        // 注册统一的路由 servie
        RouteRegistrar.registerAll();

        if (isMainProcess) {

            // The first-launch flag is cleared before the event is sent. The first start reports
            // parent_app_launch_first and every later one reports parent_app_launch.
            boolean firstLaunch = PreferenceStore.isFirstLaunch(this);
            String channelId = IdentityManager.getInstance().getChannel();

            JSONObject properties = new JSONObject();
            try {
                if (!TextUtils.isEmpty(channelId)) {
                    properties.put("channel_id", channelId);
                }
                if (firstLaunch) {
                    PreferenceStore.setFirstLaunch(this, false);
                    properties.put("launch_id", "parent_app_launch_first");
                } else {
                    properties.put("launch_id", "parent_app_launch");
                }
                ParentAppTracker.trackSensorEvent(this, "app_launch", properties);
                trackOS();
            } catch (JSONException e) {
                // Noop
            }

            // The Handler binds to the calling thread's Looper, here the main thread. startApp
            // runs 3000 ms later, after this method has returned.
            new Handler().postDelayed(this::startApp, 3000);

            AppEventReporter.registerLifecycleCallbacks(mApplication);
            registerDegradeServiceStrategy();

            AppStartup.init(this);
        }


        GSYCacheUtils.clearCacheWhenUpdate(this);
        StopWatchDog();

        initForDir();

        NetBootstrap.init(this);

        initAiChat(this);

        //init after router and and login
        TopActivityTracker.init();
        TopActivityHolder.registerListener();
        Router.getRouter();

        // Registered under the empty key again after the other route setup; the pre-agreement
        // branch in onCreate registers the same pair.
        RouterManager.getInstance().registerPathReplaceService("",new RouterPathReplaceService(mApplication));
        RouterManager.getInstance().registerDegradeStrategy("",new RouterDegradeService(mApplication));

        BaseWebViewPresenter.SCHEME_WHITELIST.add("zalrera://");
        // Last step of init, closing the startup timing begun in attachBaseContext.
        AppContext.elapsedTime = SystemClock.elapsedRealtime();
    }

    private void trackOS() {
        // Reports the device class, Pad or Phone, once per init.
        String deviceType = DeviceInfo.isPad(this) ? "Pad" : "Phone";
        PageTriggerEvent.Builder.create("PARENT_APP_OS_PAD_OR_PHONE")
                .put("content", deviceType)
                .build()
                .track(this);
    }

    /**
     * The start call's result is ignored: success does nothing and both error hooks return false.
     */
    private void startApp() {
        //start
        AppRepository.appStart(new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public boolean onBusinessError(int code, @NonNull ParentBusinessException exception) {
                return false;
            }

            @Override
            public boolean onException(int type, @NonNull Throwable t) {
                return false;
            }
        });
        // Then logs the APP_ACTIVE event and uploads the OAID with 1, both once per delayed start.
        AppEventReporter.reportEvent(this, "APP_ACTIVE");
        HuaweiADEventHelper.uploadOAID(this, 1);
    }

    /**
     * Each lifecycle callback calls super first, then forwards the event to the registered
     * modules.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Dispatch lifecycle
        ModuleRegistry.dispatchLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Dispatch lifecycle
        ModuleRegistry.dispatchTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dispatch lifecycle
        ModuleRegistry.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public File[] getExternalCacheDirs() {
        return super.getExternalCacheDirs();
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        return super.getExternalFilesDirs(type);
    }
}
