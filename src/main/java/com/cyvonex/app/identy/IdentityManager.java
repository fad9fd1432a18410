/*
 * Collects a fixed set of app and device attributes once, keeps them in a string map, and hands
 * them out as URL query parameters, a JSON object, a URL-encoded JSON string or a copied map.
 * Callers must first call init or initWithMode, which store the application context and mode in
 * static fields; getInstance throws until then. The getters and export methods, except getParams,
 * getNetworkType and getStatusBarHeight, run ensureInitialized first, so the first such call fills
 * the fields and the map and later calls reuse them. The network type is not stored but read again
 * on each export under the key "net".
 */
package com.cyvonex.app.identy;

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
import android.util.DisplayMetrics;

import com.cyvonex.appengine.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityManager {
    public static final String TAG = "IdentityManager";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    public static IdentityManager instance;
    /**
     * Read by ensureInitialized only on its first real run, so changing it after that does not
     * change the "dbg" entry.
     */
    public static Mode mode;
    /**
     * Set by initWithMode; getInstance refuses to create the instance while this is null.
     */
    public static Context appContext;

    public String androidId;
    public String appClient;
    public String appName;
    public String channel;
    public String channelId;
    public String density;
    public String osRelease;
    public String sdkVersion;
    public String debugFlag;
    public String manufacturer;
    public String model;
    public String packageName;
    public String platform;
    public String screenSize;
    public String versionCode;
    public String versionName;
    /**
     * Volatile so the unlocked check in ensureInitialized sees true only after every field and map
     * entry is written, since it is set last inside the lock.
     */
    public volatile boolean initialized = false;
    /**
     * Filled by ensureInitialized, plus any extras from addParams; getParams returns this same
     * map.
     */
    public Map<String, String> deviceInfo;

    private IdentityManager() {
        this.deviceInfo = new HashMap<>();
    }

    @Deprecated
    public static String readAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * Requires a prior init or initWithMode call; the null check is repeated inside the class lock
     * so concurrent first calls create only one instance.
     */
    public static IdentityManager getInstance() {
        if (appContext == null) {
            throw new RuntimeException("Manager has not init yet!");
        } else {
            if (instance == null) {
                synchronized (IdentityManager.class) {
                    if (instance == null) {
                        instance = new IdentityManager();
                    }
                }
            }
            return instance;
        }
    }

    public static void init(Context context) {
        initWithMode(context, Mode.RELEASE);
    }

    /**
     * Keeps the application context rather than the passed one, so the static field does not hold
     * on to an activity or service. Calling it again replaces the context and mode but does not
     * redo data already collected.
     */
    public static void initWithMode(Context context, Mode initMode) {
        appContext = context.getApplicationContext();
        mode = initMode;
    }

    /**
     * Appends every stored entry, then "net" from a fresh network read; a null builder still
     * triggers initialization but gets nothing. If addParams stored its own "net" key, the query
     * carries two "net" parameters.
     */
    public void addQueryParams(Uri.Builder builder) {
        ensureInitialized(appContext, mode);
        if (builder == null) {
            return;
        }
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("net", getNetworkType(appContext));
    }

    /**
     * Initializes first so the extras are merged over the collected defaults instead of being
     * overwritten later; an existing key such as "tn" is replaced. Null or empty input changes
     * nothing.
     */
    public void addParams(Map<String, String> extraDeviceInfos) {
        ensureInitialized(appContext, mode);
        if (extraDeviceInfos == null || extraDeviceInfos.isEmpty()) {
            return;
        }
        deviceInfo.putAll(extraDeviceInfos);
    }

    public String getAppClient() {
        ensureInitialized(appContext, mode);
        return appClient;
    }

    /**
     * Serializes toJson and form-encodes it for use as one query value, so braces, quotes and
     * spaces become percent escapes or '+'; returns an empty string only if UTF-8 encoding throws.
     */
    public String getEncodedParams() {
        ensureInitialized(appContext, mode);
        try {
            return URLEncoder.encode(toJson().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Copies the map into a new object and puts "net" last, so the live value overrides any stored
     * "net" key; a JSONException stops the copy and returns whatever was added so far.
     */
    public JSONObject toJson() {
        ensureInitialized(appContext, mode);
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
            result.put("net", getNetworkType(appContext));
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Returns a new map, so callers can modify it without touching the stored entries; "net" is
     * set last and wins over any stored key of that name.
     */
    public Map<String, String> toMap() {
        ensureInitialized(appContext, mode);
        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            resultMap.put(entry.getKey(), entry.getValue());
        }
        resultMap.put("net", getNetworkType(appContext));
        return resultMap;
    }

    /**
     * Needs no initialization and uses the given context. Returns "" when there is no connectivity
     * service or no active network, "0" for Wi-Fi, and otherwise the network subtype number, for
     * example "13" for an LTE mobile connection.
     */
    public final String getNetworkType(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return "";
        }
        int type = activeNetwork.getType();

        if (type == ConnectivityManager.TYPE_WIFI) {
            return "0";
        }
        return String.valueOf(activeNetwork.getSubtype());
    }

    // Status bar height in dp, rounded
    public int getStatusBarHeight() {
        // Reads the platform's own dimen in pixels and divides by this app's density: 74 px at
        // density 3.0 gives 24.67, plus 0.5 gives 25.17, truncated to 25.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android");
        return (int) (Resources.getSystem().getDimensionPixelSize(resourceId) / appContext.getResources().getDisplayMetrics().density + 0.5);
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

    /**
     * Returns the live map without initializing, so it is empty before the first initializing
     * call, and changes made to it affect every later export.
     */
    public Map<String, String> getParams() {
        return this.deviceInfo;
    }

    /**
     * The flag is checked once without the lock and again inside it, so only one thread collects
     * data. Metadata and package info must load before the map is filled, because the map copies
     * those fields.
     */
    public final void ensureInitialized(Context context, Mode initMode) {
        if (this.initialized) {
            return;
        }
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            this.androidId = DeviceUtils.getAndroidId(context);
            this.packageName = context.getPackageName();
            loadAppMetaData(context, packageName);
            loadPackageInfo(context, packageName);

            this.platform = "a";
            this.osRelease = Build.VERSION.RELEASE;
            this.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            this.model = Build.MODEL;
            this.manufacturer = Build.MANUFACTURER;

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height first, then width, in pixels, for example "2340_1080".
            this.screenSize = dm.heightPixels + "_" + dm.widthPixels;
            this.density = String.valueOf(dm.density);

            this.debugFlag = initMode.value;
            deviceInfo.put("uid", this.androidId);
            deviceInfo.put("app", this.appName);
            deviceInfo.put("appClient", this.appClient);
            deviceInfo.put("tn", this.channel);
            deviceInfo.put("vn", this.versionName);
            // Both "vn" and "svc" carry the version name.
            deviceInfo.put("svc", this.versionName);
            deviceInfo.put("vc", this.versionCode);
            deviceInfo.put("os", this.platform);
            deviceInfo.put("ovn", this.osRelease);
            deviceInfo.put("ovc", this.sdkVersion);
            deviceInfo.put("mod", this.model);
            deviceInfo.put("man", this.manufacturer);
            deviceInfo.put("dis", this.screenSize);
            deviceInfo.put("den", this.density);
            deviceInfo.put("dbg", this.debugFlag);
            // Computed from appContext, not from the context argument.
            deviceInfo.put("sbh", String.valueOf(getStatusBarHeight()));
            // Set last so readers that skip the lock never see a half-filled map.
            this.initialized = true;
        }
    }

    /**
     * Any failure, or a package with no metadata, leaves all four values as empty strings.
     */
    public final void loadAppMetaData(Context context, String packageName) {
        Bundle bundle = null;
        try {
            ApplicationInfo app = context.getPackageManager().
                    getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            bundle = app.metaData;
        } catch (Exception e) {
        }

        if (bundle == null) {
            this.channel = "";
            this.channelId = "";
            this.appName = "";
            this.appClient = "";
            return;
        }
        this.channel = bundle.getString("channel", "");
        // Read untyped so either a number or a string works, e.g. 101 becomes "101"; an absent key
        // gives the text "null" through String.valueOf.
        this.channelId = String.valueOf(bundle.get("channel_id"));
        this.appName = bundle.getString("app_name", "");
        this.appClient = bundle.getString("app_client", "");
    }

    /**
     * If the package lookup fails, the version name falls back to "0.0" and the code to "-1"; a
     * found package with no version name gives "".
     */
    public final void loadPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (packageInfo == null) {
            this.versionName = "0.0";
            this.versionCode = "-1";
            return;
        }
        this.versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        this.versionCode = String.valueOf(packageInfo.versionCode);
    }

    /**
     * Chosen through initWithMode; its value becomes the "dbg" entry, "1" for DEBUG and "0" for
     * RELEASE.
     */
    public enum Mode {
        DEBUG("1"), RELEASE("0");

        public String value;

        Mode(String value) {
            this.value = value;
        }
    }

}
