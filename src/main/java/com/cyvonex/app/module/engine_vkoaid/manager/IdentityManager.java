/*
 * Collects device, app and display attributes once into a shared parameter map, and hands them out
 * as URI query parameters, map entries, a JSON object or a URL-encoded JSON string. init must run
 * first to store the application context and mode, and getInstance throws until it has. Each
 * exporter and getter except getStatusBarHeight calls ensureInitialized, which fills the fields
 * and params under a lock on first use; later calls reuse the cached values. The network type is
 * not cached: each exporter appends a fresh "net" value read from ConnectivityManager.
 */
package com.cyvonex.app.module.engine_vkoaid.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.identity.AppDebugChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity Manager.
 * 提供App常规参数属性的管理类
 */
public class IdentityManager {
    public static final String TAG = "IdentityManager";
    /**
     * Set only by init; getInstance, getStatusBarHeight and every exporter depend on it being
     * non-null.
     */
    public static Context appContext;

    //Instance
    public static IdentityManager instance;

    /**
     * volatile so that the unlocked check in ensureInitialized sees the true written at the end of
     * the locked block by another thread.
     */
    public volatile boolean initialized = false;
    /**
     * Filled once by ensureInitialized; the exporters copy from it and add "net" to their own
     * output, never to this map.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public String androidId;
    public String packageName;
    public String appName;
    public String channel;
    public String channelId;
    public String versionName;
    public String versionCode;
    public String os;
    public String osVersion;
    public String sdkVersion;
    public String model;
    public String manufacturer;
    public String displaySize;
    public String density;
    public String debugFlag;
    /**
     * Static, and read when ensureInitialized first runs; calling init again later with another
     * mode does not change the stored dbg value.
     */
    public static Mode mode;

    public String appClient;

    private IdentityManager() {
    }

    public static IdentityManager getInstance() {
        if (appContext == null) {
            // Throws rather than create an instance with no context, so init must be called
            // beforehand.
            throw new RuntimeException("Manager has not init yet!");
        }
        // Double-checked creation under the class lock, so that concurrent first calls construct
        // only one instance.
        if (instance == null) {
            synchronized (IdentityManager.class) {
                if (instance == null) {
                    instance = new IdentityManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        init(context, Mode.RELEASE);
    }

    public static void init(Context context, Mode mode) {
        // Keeps the application context rather than the passed one, so a passed Activity is not
        // held by this static field.
        appContext = context.getApplicationContext();
        IdentityManager.mode = mode;
    }

    public void addToUriBuilder(Uri.Builder builder) {
        // Runs before the null check, so even a null builder triggers the one-time collection.
        ensureInitialized(appContext, mode);

        if (builder == null) {
            return;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Appended on every call and never stored in params, so it reflects the network at the
        // moment of the call.
        builder.appendQueryParameter("net", getNetworkType(appContext));
    }

    public void addToMap(Map<String, String> map) {
        ensureInitialized(appContext, mode);

        if (map == null) {
            return;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        map.put("net", getNetworkType(appContext));
    }

    /**
     * Get AppClient.
     */
    public String getAppClient() {
        ensureInitialized(appContext, mode);
        return appClient;
    }

    /**
     * 获取参数编码的Json
     */
    public String getEncodedParams() {
        ensureInitialized(appContext, mode);

        try {
            return URLEncoder.encode(getParamsJson().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Ignore this exception, never comes
        }
        // Reached only if the encoding throws; the caller then gets an empty string instead of an
        // exception.
        return "";
    }

    /**
     * 获取参数的Json
     */
    public JSONObject getParamsJson() {
        ensureInitialized(appContext, mode);

        JSONObject paramJson = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramJson.put(entry.getKey(), entry.getValue());
            }
            // In org.json, put with a null value removes the key, so any null param is missing
            // here while getParams still carries it.
            paramJson.put("net", getNetworkType(appContext));
        } catch (JSONException e) {
            // Ignore exception, never comes
        }
        return paramJson;
    }

    /**
     * 获取参数Map
     */
    public Map<String, String> getParams() {
        ensureInitialized(appContext, mode);

        // A new copy on each call, so callers may change it without touching the shared params.
        Map<String, String> paramsMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsMap.put(entry.getKey(), entry.getValue());
        }
        paramsMap.put("net", getNetworkType(appContext));
        return paramsMap;
    }

    public final String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty string comes back when the service or an active network is missing.
        if (cm == null) {
            return "";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "";
        }

        // Wi-Fi maps to "0"; any other active network returns its subtype number as a string, for
        // example 13 for LTE.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        }
        return String.valueOf(networkInfo.getSubtype());
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources resources = Resources.getSystem();
        int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resourceId);
        // Converts the pixel size to dp, rounded to the nearest whole number: 80 px at density 3.0
        // gives 26.67 + 0.5 = 27.17, which is cast to 27.
        return (int) (statusBarHeight / appContext.getResources().getDisplayMetrics().density + 0.5);
    }

    public String getChannel() {
        ensureInitialized(appContext, mode);
        return channel;
    }

    public String getChannelId() {
        ensureInitialized(appContext, mode);
        return channelId;
    }

    public String getAndroidId() {
        ensureInitialized(appContext, mode);
        return androidId;
    }

    public String getVersionCode() {
        ensureInitialized(appContext, mode);
        return versionCode;
    }

    public String getVersionName() {
        ensureInitialized(appContext, mode);
        return versionName;
    }

    public final void ensureInitialized(Context context, Mode mode) {
        if (initialized) {
            return;
        }

        // The second check inside the lock stops a thread that waited here from collecting
        // everything again after another thread has finished.
        synchronized (this) {
            if (initialized) {
                return;
            }

            // Get AndroidID
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // Load metaData and versionInfo from manifest
            packageName = context.getPackageName();
            // Must run before the params are filled, because app, appClient, tn, vn and vc read
            // the fields these loaders set.
            loadMetaData(context, packageName);
            loadVersionInfo(context, packageName);

            // Load os info from mobile system version
            os = "a";
            osVersion = Build.VERSION.RELEASE;
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            model = Build.MODEL;
            manufacturer = Build.MANUFACTURER;

            // Load dis, den from display
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first, then width, for example "2340_1080".
            displaySize = dm.heightPixels + "_" + dm.widthPixels;
            density = String.valueOf(dm.density);

            // Load dbg from mode
            debugFlag = mode.value;

            //Setup Params
            params.put("uid", androidId);
            params.put("app", appName);
            params.put("appClient", appClient);
            params.put("tn", channel);
            params.put("vn", versionName);
            params.put("vc", versionCode);
            params.put("os", os);
            params.put("ovn", osVersion);
            params.put("ovc", sdkVersion);
            params.put("mod", model);
            params.put("man", manufacturer);
            params.put("dis", displaySize);
            params.put("den", density);
            params.put("dbg", debugFlag);
            // Computed from appContext's display density when collection first runs, and stored as
            // a whole number of dp.
            params.put("sbh", String.valueOf(getStatusBarHeight()));

            // When AppDebugChecker.isDebuggable reports true, every collected value is logged at
            // error level; the status bar height is computed a second time for the log.
            if (AppDebugChecker.isDebuggable(context)) {
                Log.e(TAG, "uid=" + androidId);
                Log.e(TAG, "mAppClient=" + appClient);
                Log.e(TAG, "app=" + appName);
                Log.e(TAG, "tn=" + channel);
                Log.e(TAG, "vn=" + versionName);
                Log.e(TAG, "vc=" + versionCode);
                Log.e(TAG, "os=" + os);
                Log.e(TAG, "ovn=" + osVersion);
                Log.e(TAG, "ovc=" + sdkVersion);
                Log.e(TAG, "mod=" + model);
                Log.e(TAG, "man=" + manufacturer);
                Log.e(TAG, "dis=" + displaySize);
                Log.e(TAG, "den=" + density);
                Log.e(TAG, "dbg=" + debugFlag);
                Log.e(TAG, "sbh=" + getStatusBarHeight());
            }

            // Set only after every field and param is in place, so callers that skip the lock
            // never see a half-filled map.
            initialized = true;
        }
    }

    /**
     * Load channel, channel_id, app_name, app_client from Meta-Data
     */
    public final void loadMetaData(Context context, String packageName) {
        Bundle metaData = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            }
        } catch (Exception e) {
            // Ignore exception
        }
        // Any lookup failure leaves metaData null, and then all four values fall back to empty
        // strings instead of null.
        if (metaData != null) {
            channel = metaData.getString("channel", "");
            // Read with get and String.valueOf because the meta-data value may be stored as a
            // number, so an integer 1001 becomes "1001".
            channelId = metaData.get("channel_id") != null ? String.valueOf(metaData.get("channel_id")) : "";
            appName = metaData.getString("app_name", "");
            appClient = metaData.getString("app_client", "");
        } else {
            channel = "";
            channelId = "";
            appName = "";
            appClient = "";
        }
    }

    /**
     * Load vn, vc from package info
     */
    public final void loadVersionInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // Ignore exception
        }
        // If the package info can't be read, versionName falls back to "0.0" and versionCode to
        // "-1"; a null versionName from the package becomes an empty string.
        if (packageInfo != null) {
            versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } else {
            versionName = "0.0";
            versionCode = "-1";
        }
    }

    /**
     * Supplies the dbg parameter, "1" for DEBUG and "0" for RELEASE; init(Context) uses RELEASE.
     */
    public static enum Mode {

        DEBUG("1"), RELEASE("0");

        Mode(String value) {
            this.value = value;
        }

        public String value;
    }
}
