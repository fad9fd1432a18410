/*
 * Reports an app event, either activation or sign-in (see the TYPE_ constants), to an upload
 * endpoint. uploadOAID picks its work by install channel. On "huaweimarket" it reads a track
 * record from the content provider at PROVIDER_URI; on "honor" it asks AdvertisingIdClient for an
 * advertising id; on "xiaomishangdian" it falls back to IdentifierManager for an OAID. It then
 * builds a JSON body with the user id, device fields and IMEI, posts it through HuaweiAdService on
 * io threads, and logs the outcome on the main thread. The user-agent string is cached in a static
 * field across calls.
 */
package cn.com.cyvonex.engine.suits.vkloginui.huaweiad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.miui.deviceid.IdentifierManager;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;

import app.context.AppContext;
import app.util3.Logger;
import runtime.log.RuntimeLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import account.AccountManager2;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuaweiADEventHelper {

    private static final String TAG = "HuaweiADEventHelper";
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions in the provider's row. getTrackId reads only the install-finish time at
     * column 2 and the track id at column 4.
     */
    private static final int INDEX_TRACK_ID = 4;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_ENTER_AG_TIME = 1;
    /**
     * Matches ids made only of '0' characters. For example, "000000" matches, while "00-00" and ""
     * do not; the empty case is handled by a separate isEmpty check.
     */
    private static final Pattern INVALID_OAID_PATTERN = Pattern.compile("^0+$");

    /**
     * Filled by the first uploadOAID call that manages to build a WebView, then reused by later
     * calls.
     */
    private static String ua = "";

    //action类型  1激活 2签到
    public static final int TYPE_ACTIVATION = 1;
    public static final int TYPE_SIGN = 2;

    /**
     * Written inside the upload stream and read by the observer callbacks for logging. enable
     * holds AdvertisingIdClient's isLimit flag, and msg collects error notes.
     */
    public static class OAIDBean {
        public String id;
        public boolean enable;
        public String msg;
    }

    /**
     * Result of getTrackId. trackId keeps the raw JSON text from the provider, and taskId and
     * callback are parsed out of it.
     */
    public static class HWTraceInfo {
        public String trackId;
        public String callback;
        public String taskId;
        public String installedTime;
    }

    /**
     * Returns getImei() on API 26 to 28 and getDeviceId() below API 26, but only when
     * READ_PHONE_STATE is granted and the device runs below API 29. In every other case, including
     * any exception, it returns "".
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {

        try {
            if (hasPhonePermission() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//Android_10_0API29
                TelephonyManager telephonyManager = (TelephonyManager) AppContext.get().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android_8_0API26
                        return telephonyManager.getImei();
                    } else {
                        return telephonyManager.getDeviceId();
                    }
                }
            }

        } catch (Exception e) {
        }

        return "";

    }

    /**
     * Queries the provider with the package name as the only selection argument and reads the
     * first row. If the track id is present, it is parsed as JSON for "taskid" and "callback".
     * Provider or JSON failures are logged and leave fields unset, and the method always returns a
     * non-null object.
     */
    private static HWTraceInfo getTrackId(Context context) {
        Uri uri = Uri.parse(PROVIDER_URI);
        HWTraceInfo info = new HWTraceInfo();
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[1];
        args[0] = context.getPackageName();
        try {
            cursor = resolver.query(uri, null, null, args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // INDEX_TRACK_ID is 4, so the row needs at least five columns before index 4 can
                // be read. A shorter row is logged as unsupported, and the info stays empty.
                if (cursor.getColumnCount() > INDEX_TRACK_ID) {
                    info.installedTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    info.trackId = cursor.getString(INDEX_TRACK_ID);
                } else {
                    RuntimeLogger.logRuntime(context, "huawei_ad_not_support");
                    Logger.log(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            RuntimeLogger.logRuntime(context, "huawei_ad_cursor_error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!TextUtils.isEmpty(info.trackId)) {
            try {
                JSONObject jsonObject = new JSONObject(info.trackId);
                info.taskId = jsonObject.optString("taskid");
                info.callback = jsonObject.optString("callback");
            } catch (Exception e) {
                RuntimeLogger.logRuntime(context, "huawei_ad_trackId_json_exception:" + e.getMessage());
            }
        }
        return info;
    }

    /**
     * Below API 23 permissions are granted at install time, so the runtime check applies only from
     * API 23 on.
     */
    public static boolean hasPhonePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppContext.get().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * actionType, normally TYPE_ACTIVATION or TYPE_SIGN, is sent unchanged. The method returns at
     * once: the lookups and the request run on io threads, and their results are only logged.
     */
    public static void uploadOAID(Context context, int actionType) {
        IdentityManager.init(context);
        String channel = IdentityManager.getInstance().getChannel();
        boolean isHuaweiMarket = "huaweimarket".equals(channel);
        boolean isHonor = "honor".equals(channel);
        boolean isXiaomi = "xiaomishangdian".equals(channel);

        final OAIDBean idBean = new OAIDBean();
        try {
            if (TextUtils.isEmpty(ua)) {
                // Built on the calling thread, before the work moves to io threads. If it throws,
                // the error is noted in idBean.msg and ua stays empty for this call.
                ua = new WebView(context).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            idBean.msg = idBean.msg + "ua error:" + e.getMessage();
        }
        // First step: only the "huaweimarket" channel queries the provider. Other channels get an
        // empty HWTraceInfo, which later yields attributionType "1".
        Observable.fromCallable(() -> {
                    HWTraceInfo traceInfo;
                    if (isHuaweiMarket) {
                        traceInfo = getTrackId(context);
                    } else {
                        traceInfo = new HWTraceInfo();
                    }
                    return traceInfo;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(traceInfo -> {
                    // Inside flatMap, the id is filled in and the request map is built. The step
                    // then returns the network Observable, so the HTTP response becomes the item
                    // the observer receives.
                    if (isHonor) {
                        try {
                            AdvertisingIdClient.Info clientInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.get());
                            if (clientInfo != null) {
                                idBean.id = clientInfo.id;
                                idBean.enable = clientInfo.isLimit;
                            }
                        } catch (Exception e) {
                            idBean.msg = "honor oaid error:" + e.getMessage();
                        }
                    } else {
                        // Other channels start from an empty id, so the "xiaomishangdian" check
                        // below treats it as missing.
                        idBean.id = "";
                    }

                    // Only on the "xiaomishangdian" channel is an empty or all-zero id such as
                    // "0000" replaced by IdentifierManager's OAID, with null turned into "". On
                    // "honor" an all-zero id is sent as is.
                    if ((TextUtils.isEmpty(idBean.id) || INVALID_OAID_PATTERN.matcher(idBean.id).matches()) && isXiaomi) {
                        String oaid = IdentifierManager.getOAID(AppContext.get());
                        idBean.id = oaid == null ? "" : oaid;
                    }

                    // A user id that is missing or not numeric leaves studentId at 0 and is
                    // logged.
                    long studentId = 0;
                    try {
                        studentId = Long.parseLong(AccountManager2.getInstance(context).getUserId());
                    } catch (Exception e) {
                        RuntimeLogger.logRuntime(context, "huawei_ad_student_id_null");
                    }
                    // The channel is uppercased, so "honor" becomes "HONOR", and a null channel is
                    // sent as "DEFAULT".
                    String mobileBrand = IdentityManager.getInstance().getChannel();
                    if (mobileBrand != null) {
                        mobileBrand = mobileBrand.toUpperCase();
                    } else {
                        mobileBrand = "DEFAULT";
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("studentId", studentId);
                    map.put("actionTime", System.currentTimeMillis());
                    map.put("oaId", idBean.id);
                    map.put("actionType", actionType);
                    map.put("mobileBrand", mobileBrand);
                    map.put("userAgent", ua);
                    map.put("sdkVersion", Build.VERSION.SDK_INT);
                    map.put("androidVersion", Build.VERSION.RELEASE);
                    map.put("model", Build.MODEL);
                    map.put("imei", getImei());
                    // When a track id is present, callBack and taskId are sent with
                    // attributionType "0". Without one, neither key appears and attributionType is
                    // "1".
                    if (traceInfo != null && !TextUtils.isEmpty(traceInfo.trackId)) {
                        map.put("callBack", traceInfo.callback);
                        map.put("taskId", traceInfo.taskId);
                        map.put("attributionType", "0");
                    } else {
                        map.put("attributionType", "1");
                    }

                    Logger.log(TAG, "map:" + map);

                    // JSONObject(Map) serializes the map, so numeric values such as studentId,
                    // actionTime and sdkVersion stay numbers in the body.
                    JSONObject jsonObject = new JSONObject(map);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                    // The inner subscribeOn keeps the request itself on an io thread.
                    return NetClientFactory.getClient().create(HuaweiAdService.class).appEventUpload(requestBody).subscribeOn(Schedulers.io());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HuaweiAdBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Receives request failures and any exception thrown, and not caught, in the
                    // stream steps. It only logs them together with the collected id, notes and
                    // user agent.
                    @Override
                    public void onError(Throwable e) {
                        RuntimeLogger.logRuntime(context, "huawei_ad_request_error:" + e.getMessage() + " oaid:" + idBean.id + "  msg:" + idBean.msg
                                + "  e:" + e.getMessage() + " ua" + ua);
                        Logger.log(TAG, "error:" + e.getMessage());
                    }

                    // Success is judged by huaweiAdBean.code being 200. Any other code is logged
                    // as an upload error, and neither branch retries.
                    @Override
                    public void onNext(HuaweiAdBean huaweiAdBean) {
                        if (huaweiAdBean.code == 200) {
                            Logger.log(TAG, "upload success");
                            RuntimeLogger.logRuntime(context, "huawei_ad_response_success oaid " + idBean.id
                                    + " idBean.enable:" + idBean.enable + "  msg:" + idBean.msg + " ua" + ua);
                        } else {
                            Logger.log(TAG, "upload error");
                            RuntimeLogger.logRuntime(context, "huawei_ad_response_code_not_200 " + idBean.id
                                    + " idBean.enable:" + idBean.enable + "  msg:" + idBean.msg + " ua" + ua);
                        }
                    }
                });
    }

}
