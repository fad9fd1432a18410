/*
 * Static helpers for a WebView JavaScript bridge. Native-to-page messages are built with
 * createMessage and wrapped by buildReceiveScript into a javascript: URL, while
 * fetchMessageQueueScript yields the URL that asks the page for its pending messages. On the
 * incoming side, loadModule turns a module name into one cached HyperModule instance built from
 * the engine's registered classes, and convertParam turns each string argument into the Java type
 * a module method declares. The remaining helpers gather app, device and network details into
 * strings or JSON. The modules cache and the lazily built Gson are static state shared by all
 * callers.
 */
package com.cyvonex.libs.hyper.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.PermissionChecker;

import cn.com.cyvonex.libs.hybooster.MImeUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HyperBridgeUtils {
    //已实例化的jsbridge模块
    public static final Map<String, HyperModule> modules = new HashMap<>();

    /**
     * Set on the first getGson call if still null; because the field is public, a Gson assigned
     * here beforehand is what getGson returns.
     */
    public static Gson gson;

    /**
     * Integers, longs and strings become their plain text, and null becomes an empty string.
     * Everything else is serialized by fastjson, so a bean becomes a JSON object built from its
     * getters and Boolean true becomes "true".
     */
    public static <T> String toStringValue(T value) {
        if(value == null) {
            return "";
        }
        Class<?> clz = value.getClass();
        if(clz == int.class || clz == Integer.class) {
            return "" + value;
        }
        if(clz == String.class) {
            return (String) value;
        }
        if(clz == long.class || clz == Long.class) {
            return "" + value;
        }
        return JSON.toJSONString(value);
    }

    public static String buildReceiveScript(JSONObject message) {
        String messageJson = message.toString();

        // Backslashes must be doubled first: if this step ran later, it would also double the
        // backslashes added by the quote and newline replacements and corrupt the string.
        messageJson = messageJson.replace("\\", "\\\\");
        messageJson = messageJson.replace("\"", "\\\"");
        messageJson = messageJson.replace("\'", "\\\'");
        messageJson = messageJson.replace("\n", "\\n");
        messageJson = messageJson.replace("\r", "\\r");
        messageJson = messageJson.replace("\f", "\\f");
        // U+2028 and U+2029 end a line inside a JavaScript string literal in engines before
        // ES2019, so they are escaped in the same way as \n and \r.
        messageJson = messageJson.replace("\u2028", "\\u2028");
        messageJson = messageJson.replace("\u2029", "\\u2029");

        // The escaped JSON sits inside single quotes, so the page receives it as a string. For
        // {"a":"x'y"} the URL becomes
        // javascript:VKAppBridge.receiveFromNative('{\"a\":\"x\'y\"}'), which the JavaScript
        // parser turns back into the original JSON text.
        String template = "javascript:VKAppBridge.receiveFromNative('%s')";
        return String.format(template, messageJson);
    }

    /**
     * Builds the envelope that buildReceiveScript delivers to the page. org.json drops a key whose
     * value is null, so a null params or callBackId leaves data or callbackId absent rather than
     * set to null. A JSONException is only logged, and the keys already added are returned.
     */
    public static JSONObject createMessage(String moduleName, String methodName, JSONObject params, String callBackId) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", methodName);
            message.put("module", moduleName);
            message.put("data", params);
            message.put("callbackId", callBackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * This URL is loaded into the WebView like the receive script and asks the page-side bridge
     * object to hand over its queued messages.
     */
    public static String fetchMessageQueueScript() {
        return "javascript:VKAppBridge.fetchMessageQueue()";
    }

    /**
     * Only primitive int, double and float are matched. Text that fails to parse yields -1, 0.0 or
     * 0f respectively, and any other type, including boxed Integer or long, yields Integer -1; for
     * example "12" with int.class gives 12 and "abc" gives -1.
     */
    public static Object castNumber(final Type argumentType, String argument) {
        if (argumentType.equals(int.class)) {
            try {
                return Integer.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Integer ");
                return -1;
            }
        } else if (argumentType.equals(double.class)) {
            try {
                return Double.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Double ");

                return 0.0;
            }
        } else if (argumentType.equals(float.class)) {
            try {
                return Float.valueOf(argument);
            } catch (NumberFormatException e) {
                Log.w("hyper", e.getMessage() + " can`t cast to Float ");
                return 0f;
            }
        } else {
            Log.w("hyper", "There is no support cast number type, return -1");
            return -1;
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getMimeType(String url) {
        String ext = TextUtils.isEmpty(url) ? "" : MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = TextUtils.isEmpty(url) ? "" : MImeUtils.guessMimeTypeFromExtension(ext);
        return TextUtils.isEmpty(mimeType) ? "*/*" : mimeType;
    }

    /**
     * The millisecond count is appended directly with no separator, so the URL should already end
     * in something like "?t=" for the result to form a usable query.
     */
    public static String appendTimestamp(String url) {
        return url + System.currentTimeMillis();
    }


    /**
     * Success means a 2xx code, so 204 gives isSuccess "true" and 304 gives "false". Method and
     * error text are set only when non-empty, leaving those bean fields at their defaults
     * otherwise. The bean is serialized through toStringValue, which means by fastjson.
     */
    public static String buildHttpStatusJson(Context context, String url, int code, String method, String errorDesc, String responseTime) {
        HttpStatusBean statusBean = new HttpStatusBean();
        statusBean.setUrl(url);
        statusBean.setResponseTime(responseTime);
        statusBean.setResponseCode(code + "");
        statusBean.setIsSuccess(code >= 200 && code < 300 ? "true" : "false");
        statusBean.setNetType(NetworkUtils.getNetType(context));
        if (!TextUtils.isEmpty(method)) {
            statusBean.setMethod(method);
        }
        if (!TextUtils.isEmpty(errorDesc)) {
            statusBean.setErrorDesc(errorDesc);
        }
        return HyperBridgeUtils.toStringValue(statusBean);
    }

    /**
     * Tries three sources in order and keeps the first non-empty one: the network operator name
     * (skipped on CDMA phones), then the SIM operator name when the SIM is ready, then, only with
     * READ_PHONE_STATE granted, a fixed name chosen by the leading digits of the subscriber ID.
     * With no telephony service or no match it returns an empty string.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (telephonyManager != null) {
            operatorName = telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA ? telephonyManager.getNetworkOperatorName() : "";
            if (TextUtils.isEmpty(operatorName) && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operatorName = telephonyManager.getSimOperatorName();
            }
            //兜底逻辑：根据 SubscriberId 判断运营商
            if (TextUtils.isEmpty(operatorName) && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                String subscriberId = null;
                try {
                    // getSubscriberId can throw a SecurityException; the exception is logged and
                    // the empty name is kept.
                    subscriberId = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (subscriberId != null) {
                    if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                        return "中国移动";
                    } else if (subscriberId.startsWith("46001")) {
                        return "中国联通";
                    } else if (subscriberId.startsWith("46003")) {
                        return "中国电信";
                    }
                }
            }
        }
        return operatorName;
    }


    /**
     * 构建设备标识信息
     */
    @SuppressLint("HardwareIds")
    public static JSONObject buildDeviceInfo(Context context) {
        // Every value is read through the application context, so any Context subtype passed in
        // gives the same result.
        Context app = context.getApplicationContext();
        JSONObject info = new JSONObject();
        String uid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String packageName = app.getPackageName();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = app.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            //ignore;
        }

        String vn = pkgInfo.versionName;
        if (vn == null) vn = "";

        int vc = 0;
        if (pkgInfo.versionName != null) vc = pkgInfo.versionCode;
        String os = "a";
        String ovn = Build.VERSION.RELEASE;
        String ovc = String.valueOf(Build.VERSION.SDK_INT);
        String mod = Build.MODEL;
        String man = Build.MANUFACTURER;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Height comes before width, so a 1080 by 2340 portrait screen gives "2340_1080".
        String dis = metrics.heightPixels + "_" + metrics.widthPixels;
        String den = String.valueOf(metrics.density);
        String net = getNetworkType(app);
        String aid = app.getPackageName();
        // Uses the same telephony fallback order as getOperatorName.
        String apn = getOperatorName(app);
        // A failing put is only logged, and the keys put before it remain in the returned object.
        try {
            info.put("uid", uid);// Android ID
            info.put("app", HyperEngine.appName);
            info.put("vn", vn);//APP版本名称
            info.put("vc", vc);//APP版本号
            info.put("os", os);//系统类型（a=Android）
            info.put("ovn", ovn);//系统版本名称（如 9.0.1）
            info.put("ovc", ovc);//系统版本号（如 28）
            info.put("mod", mod);//具体型号
            info.put("man", man);//制造商
            info.put("dis", dis);//屏幕尺寸，height_width，单位像素（px）
            info.put("den", den);//屏幕像素密度（乘以160为 dpi）
            info.put("net", net);//当前网络类型（WiFi 为 0，否则为移动网络子类型）
            info.put("aid", aid);//APP包名
            info.put("apn", apn);//运营商名称（如中国电信）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 获取应用标签
     *
     * @param context context
     * @return appLabel
     */
    public static String getAppLabel(Context context) {
        // Returns null when the package manager cannot find this app's own package.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource, so the
            // label is loaded through the package manager, which handles both cases.
            String appLabel = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            return appLabel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取Gson单例
     */
    public static Gson getGson() {
        // The first call creates the instance, and later calls reuse it.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    /**
     * Looks in the cache first, then in the engine's name-to-class registry. A registered class is
     * built through its public no-argument constructor, and the result is cached under the name.
     * Reflection errors are only logged, and names found in neither place give null.
     */
    public static HyperModule loadModule(String moduleName) {
        if (modules.containsKey(moduleName)) {
            return modules.get(moduleName);
        } else if (HyperEngine.getModules().containsKey(moduleName)) {
            Class<? extends HyperModule> clazz = HyperEngine.getModules().get(moduleName);
            HyperModule module = null;
            try {
                module = clazz.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            modules.put(moduleName, module);
            return module;
        }
        return null;
    }

    /**
     * Returns "" when there is no connectivity service or no active network, and "0" for Wi-Fi.
     * Otherwise it returns the network subtype as a number string, for example "13" for
     * TelephonyManager.NETWORK_TYPE_LTE.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return "";
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "0";
        }
        return String.valueOf(info.getSubtype());
    }

    /**
     * Returns an empty object for a null URI or one without a query. Each name is read once, and
     * getQueryParameter returns its first decoded value, so "?a=1&b=2&a=3" gives
     * {"a":"1","b":"2"}.
     */
    public static JSONObject parseQueryParams(Uri uri) {
        JSONObject queryParams = new JSONObject();
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            if (names != null && !names.isEmpty()) {
                for (String key : names) {
                    String value = uri.getQueryParameter(key);
                    try {
                        queryParams.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return queryParams;
    }


    /**
     * Returns null when the package is not found; versionName itself may also be null.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final String versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Round-trips the bean through its fastjson text into an org.json object, returning null if
     * that text does not parse.
     */
    public static JSONObject toJsonObject(HttpStatusBean bean) {
        try {
            return new JSONObject(toStringValue(bean));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Recursively turns nested arrays into Lists and nested objects into Maps via toMap. Other
     * elements, including JSONObject.NULL, are kept as they are.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Mirrors toList for objects, so {"a":[1,{"b":2}]} becomes a map with a -> [1, {b=2}]. Key
     * order is not kept, because the result is a HashMap.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Turns one string argument from the page into the declared parameter type. For plain classes,
     * String passes through unchanged. boolean is true only for "true", ignoring case, so "yes"
     * gives false. Other classes go to castNumber.
     */
    public static Object convertParam(String argumentString, Type argumentType) {
        //普通数据类型
        if (argumentType instanceof Class) {
            Type type = argumentType;
            if (type.equals(String.class)) {
                return argumentString;
            } else if (type.equals(boolean.class)) {
                return Boolean.valueOf(argumentString);
            } else {
                //数字类型
                return castNumber(type, argumentString);
            }
        } else if (argumentType instanceof ParameterizedType) {
            //复杂类型
            ParameterizedType pType = (ParameterizedType) argumentType;
            Type raw = pType.getRawType(); //原始类型
            // Whatever key type the parameter declares, the map is parsed as HashMap<String, V>,
            // so Map<String, Integer> with {"a":1} yields {a=1}. Malformed JSON gives an empty
            // immutable map.
            if (raw.equals(Map.class)) {
                Type vType = pType.getActualTypeArguments()[1]; //获取Map的值类型
                Type mapType = TypeToken.getParameterized(HashMap.class, String.class, vType).getType(); //获取目标类型 Map<String,Vtype>
                try {
                    return getGson().fromJson(argumentString, mapType);
                } catch (JsonSyntaxException e) {
                    return Collections.emptyMap();
                }
            } else if (raw.equals(List.class)) {
                // List<T> is parsed into ArrayList<T>, and malformed JSON gives an empty immutable
                // list.
                Type vType = pType.getActualTypeArguments()[0]; //获取List的元素类型
                Type mapType = TypeToken.getParameterized(ArrayList.class, vType).getType(); //获取目标类型 ArrayList<Vtype>
                try {
                    return getGson().fromJson(argumentString, mapType);
                } catch (JsonSyntaxException e) {
                    return Collections.emptyList();
                }
            }
        }
        // Reached for parameterized types other than Map or List, and for other Type kinds such as
        // wildcards or generic arrays.
        throw new IllegalArgumentException("JsMethod 参数类型非法！");
    }


}
