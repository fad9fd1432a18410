/*
 * Retries failed web page loads against backup hosts read from remote configuration, and reports
 * each step as tracking events. updateHostList loads the error codes and the per-rule backup host
 * lists, falling back to a copy cached in preferences. checkErrorDes is then called on each load
 * error. When both the code and the URL match a rule, it reloads the URL on that rule's next
 * backup host through the bridge. The retry position lives in static fields shared by every call,
 * so loadSuccess or loadFail must run to reset it before a new page's errors are judged, and
 * release clears the configuration until updateHostList runs again.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;

import com.alibaba.fastjson.JSON;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.module_controller.bean.HostRetry;
import com.cyvonex.appengine.module_controller.bridge.AECommonBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebViewClient;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so there is one retry state per process, shared by every caller.
 */
public class HostRetryUtils {

    public static int loadIndex = 0;
    //需要捕获的域名集合
    private static List<HostRetry> domains;
    //错误码
    private static List<Integer> errorCodes;
    //当前正在判定重试的域名集合
    public static ArrayList<String> mbhost;
    /**
     * The rule matched on the first failure of a sequence; its index is written back after each
     * retry and reset to zero by loadSuccess and loadFail.
     */
    public static HostRetry hostRetry;
    // 错误码
    public static HashMap<Integer, Integer> normalCode;
    //开启超时请求
    public static boolean timeOutOpen = false;
    //超时时间
    public static int timeOut = 15000;
    //超时请求域名
    public static HashMap<String, Integer> timeOutMap;
    /**
     * Compared with the loaded URL in loadSuccess and sent as originUrl in the tracking maps; it
     * starts empty.
     */
    private static String originUr = "";

    // domain 轮训下标
    public static int webErrorRetryIndex = 0;

    /**
     * Lazily creates the list so callers always get a non-null list; checkErrorDes reads the field
     * directly, so a list created here but never filled passes its null guard and then matches no
     * rule.
     */
    public static List<HostRetry> getDomains() {
        if (Objects.isNull(domains)) {
            domains = new ArrayList<>();
        }
        return domains;
    }

    /**
     * Same lazy creation as getDomains; an empty list makes checkErrorDes treat every code as a
     * miss and call loadFail.
     */
    public static List<Integer> getErrorCodes() {
        if (Objects.isNull(errorCodes)) {
            errorCodes = new ArrayList<>();
        }
        return errorCodes;
    }

    /**
     * Lazily created; in the code here, entries are only removed by clearTimeOutMap or cleared by
     * release.
     */
    public static HashMap<String, Integer> getTimeOutMap() {
        if (Objects.isNull(timeOutMap)) {
            timeOutMap = new HashMap<>();
        }
        return timeOutMap;
    }

    /**
     * 监听页面加载失败
     * <p>
     * 先判定错误码是否在错误集合内，再判定失败url是否匹配重试域名的正则
     * <p>
     * 都命中时取备用域名集合中当前索引的域名替换host重新拼接url并重新load，
     * 索引 webErrorRetryIndex ++；
     * 备用域名用尽或不命中则 loadFail
     *
     * @return 是否已触发重试
     */
    public static boolean checkErrorDes(int roomkitcode, String errorDes, AECommonBridge bridge, String failingUrl, AEWebViewClient aeViewClient) {
        // This early exit reports the failure but does not call loadFail, so the retry state stays
        // as it was. It also covers the case where release has nulled the lists or updateHostList
        // has not yet run.
        if (Objects.isNull(bridge) ||
                Objects.isNull(domains) ||
                Objects.isNull(errorCodes) ||
                !(bridge instanceof AEWebBridge)) {
            trackData(roomkitcode, failingUrl, errorDes);
            return false;
        }

        boolean errorcodeTag = false;
        // 1、捕获到错误码
        for (int i = 0; i < errorCodes.size(); i++) {
            if (roomkitcode == errorCodes.get(i)) {
                errorcodeTag = true;
                break;
            }
        }

        sensorData("domain 是否匹配错误码Tag" + errorcodeTag + "|" + roomkitcode + "|" + errorDes + "|" + failingUrl);

        if (!errorcodeTag) {
            trackData(roomkitcode, failingUrl, errorDes);
            sensorData("domain 备用域名列表重试结束，仍然报错，则WK报错|当前索引：" + webErrorRetryIndex + "|集合长度：" + (mbhost == null ? 0 : mbhost.size()));
            loadFail(aeViewClient, roomkitcode, failingUrl, "否匹配错误码Tag");
            return false;
        }

        // Only a fresh sequence (index 0) scans the rules, and the first rule whose regex matches
        // wins. Once a retry has advanced the index, later failures reuse the same mbhost even if
        // the new URL, now on a backup host, would not match that regex.
        if (webErrorRetryIndex == 0) {
            for (int i = 0; i < domains.size(); i++) {
                boolean domainTag = CommUtils.matchRegx(domains.get(i).getRegx(), failingUrl);
                if (domainTag) {
                    mbhost = domains.get(i).getHost();
                    hostRetry = domains.get(i);
                    webErrorRetryIndex = domains.get(i).getIndex();
                    sensorData("domain 匹配正则，是否属于目标域名list为" + mbhost.toString() + "|当前索引：" + webErrorRetryIndex + "|当前集合长度：" + domains.get(i).getHost().size());
                    break;
                } else {
                    sensorData("domain 不匹配正则，否属于目标域名list");
                    continue;
                }
            }
        }

        // Reached when no rule matched, or when the matched rule had an empty host list.
        if (Objects.isNull(mbhost) || mbhost.size() == 0 || Objects.isNull(hostRetry)) {
            sensorData("domain 正则不匹配，不予重试" + failingUrl);
            trackData(roomkitcode, failingUrl, errorDes);
            sensorData("domain 备用域名列表重试结束，仍然报错，则WK报错|当前索引：" + webErrorRetryIndex + "|集合长度：" + (mbhost == null ? 0 : mbhost.size()));
            loadFail(aeViewClient, roomkitcode, failingUrl, "domain 正则不匹配，不予重试");
            return false;
        }
        // 2、仍有备用域名时替换host重新加载
        if (webErrorRetryIndex < mbhost.size()) {
            // With hosts [h1, h2], the first failure loads h1 and sets the index to 1, and the
            // second loads h2 and sets it to 2. The third fails the test 2 < 2 and falls through
            // to loadFail, which resets everything.
            sensorData("domain 轮训不结束，可继续重试 当前索引：" + webErrorRetryIndex + "|集合长度：" + mbhost.size());
            // The first-retry event is sent only while the index is still zero, so once per
            // sequence, and only when both the client and its controller are present.
            if (webErrorRetryIndex == 0) {
                if (!Objects.isNull(aeViewClient)) {
                    if (!Objects.isNull(aeViewClient.mController)) {
                        HashMap<String, String> customMap = new HashMap<>();
                        customMap.put("originUrl", originUr);
                        customMap.put("retryUrl", "" + failingUrl);
                        customMap.put("目标新域名", "" + mbhost.get(webErrorRetryIndex));
                        customMap.put("code", "" + roomkitcode);
                        customMap.put("msg", "第一次重试");
                        customMap.put("type", "loadretryFIRST");
                        aeViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", customMap);
                        sensorDatakey("开始触发重试url:" + failingUrl + " code:" + roomkitcode, "VKAE_Room_Web_Start_Retry");
                    }
                }
            }
            Uri uri = null;
            // A parse exception is swallowed and leaves uri null, which the next check turns into
            // a failure.
            try {
                uri = Uri.parse(failingUrl);
            } catch (Exception e) {
            }
            if (Objects.isNull(uri) || uri.toString().length() == 0) {
                trackData(roomkitcode, failingUrl, errorDes);
                sensorData("domain 备用域名列表重试结束，仍然报错，则WK报错|当前索引：" + webErrorRetryIndex + "|集合长度：" + mbhost.size());
                loadFail(aeViewClient, roomkitcode, failingUrl, "uri==null");
                return false;
            }
            String newHost = mbhost.get(webErrorRetryIndex);
            StringBuilder newUrl = new StringBuilder();
            newUrl.append(uri.getScheme()).append("://").append(newHost).append(uri.getPath());
            if (!Objects.isNull(uri.getQueryParameterNames())) {
                int i = 0;
                for (String name :
                        uri.getQueryParameterNames()) {
                    // A "?" goes before the first name and a "&" before each later one, while
                    // values of a single name are joined with "&" inside the inner loop.
                    if (i == 0) {
                        newUrl.append("?");
                    } else if (i > 0) {
                        newUrl.append("&");
                    }
                    // Query parameters are rebuilt from their decoded values and re-encoded.
                    // For a repeated name, every value is added, so a=1&a=2 stays a=1&a=2.
                    List<String> values = uri.getQueryParameters(name);
                    if (!TextUtils.isEmpty(name)) {
                        for (int j = 0; j < values.size(); j++) {
                            newUrl.append(j == 0 ? "" : "&").append(Uri.encode(name)).append("=").append(Uri.encode(values.get(j)));
                        }
                    }
                    i++;
                }
                if (i >= 1) {
                    String tempUrl = newUrl.toString().substring(0, newUrl.toString().length());
                    newUrl = new StringBuilder(tempUrl);
                }
            }
            //判断#fragment
            if (!Objects.isNull(uri.getFragment())) {
                newUrl.append("#").append(uri.getFragment());
            }
            sensorData("domain 替换host的新url为" + newUrl.toString() + "|当前索引：" + webErrorRetryIndex + "|集合长度：" + mbhost.size());
            // Runs before the index is advanced, so the event message shows the index of the host
            // being loaded; errorCode 0 has no normalCode entry, so no "code" field is set.
            trackDataRetry(0, newUrl.toString(), failingUrl);
            ((AEWebBridge) bridge).loadUrl(newUrl.toString());
            // The index is advanced here and stored back into the matched rule, so the next
            // failure picks the next host in mbhost.
            webErrorRetryIndex = ++webErrorRetryIndex;
            hostRetry.setIndex(webErrorRetryIndex);
            // true tells the caller that a reload on the backup host has been started.
            return true;
        } else {
            sensorData("domain 备用域名列表重试结束，仍然报错，则WK报错|当前索引：" + webErrorRetryIndex + "|集合长度：" + mbhost.size());
            trackData(roomkitcode, failingUrl, errorDes);
            loadFail(aeViewClient, roomkitcode, failingUrl, "domain 备用域名列表重试结束，仍然报错，则WK报错");
            return false;
        }
    }

    /**
     * Called after a page loads; resets every rule index, the preference keys and the shared retry
     * fields, so the next failure starts a new sequence from the first matching rule.
     */
    public static void loadSuccess(String url, AEWebViewClient aeViewClient) {
        
        for (int i = 0; i < getDomains().size(); i++) {
            getDomains().get(i).setIndex(0);
        }
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des","default");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl","default");
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode",0);
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time",0);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"domainTagUrl","default-tag");
        mbhost = null;
        hostRetry = null;
        webErrorRetryIndex = 0;
        // The reset above happens for any url, null included; the success event below is sent only
        // for a url that differs from originUr and only when a client and its controller are
        // present.
        if (Objects.isNull(url)) {
            return;
        }
        if (url.equals(originUr)) {
            return;
        }
        if (Objects.isNull(aeViewClient)) {
            return;
        }
        if (Objects.isNull(aeViewClient.mController)) {
            return;
        }
        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("originUrl", originUr);
        customMap.put("retryUrl", "" + url);
        customMap.put("type", "loadSuccess域名重试成功了");
        aeViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", customMap);
        // The key success event is skipped when the loaded url equals the origin URL stored in
        // preferences under "ae-originUrl".
        if (!url.equals(SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-originUrl",""))){
            sensorDatakey("触发域名重试成功url:" + url + " code:" + "200", "VKAE_Room_Web_Retry_Success");
        }
    }


    /**
     * Removes at most one entry, the one whose key equals url.
     */
    public static void clearTimeOutMap(String url) {
        if (Objects.isNull(url)) {
            return;
        }
        sensorData("domain 开始移除已经失效的url：" + url + " 旧集合数据：" + getTimeOutMap().toString());
        for (String key :
                getTimeOutMap().keySet()) {
            if (url.equals(key)) {
                getTimeOutMap().remove(key);
                // Leaving the loop right after the removal avoids iterating further over a key set
                // that was just changed, which a HashMap iterator would reject.
                break;
            }
        }
        sensorData("domain 移除完毕你已经失效的 新集合数据：" + getTimeOutMap().toString());
    }

    /**
     * 失败后全部值初始化
     */
    public static void loadFail(AEWebViewClient aeViewClient, int roomkitcode, String failingUrl, String msg) {
        // Same reset as loadSuccess with the same preference keys, so either path ends a retry
        // sequence. The event below is sent only when a client and controller exist, which lets
        // release call this with nulls just to reset state.
        for (int i = 0; i < getDomains().size(); i++) {
            getDomains().get(i).setIndex(0);
        }
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des","default");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl","default");
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode",0);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(),"domainTagUrl","default-tag");
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time",0);
        mbhost = null;
        hostRetry = null;
        webErrorRetryIndex = 0;
        if (Objects.isNull(aeViewClient)) {
            return;
        }
        if (Objects.isNull(aeViewClient.mController)) {
            return;
        }
        HashMap<String, String> customMap = new HashMap<>();
        customMap.put("originUrl", originUr);
        customMap.put("retryUrl", "" + failingUrl);
        customMap.put("code", "" + roomkitcode);
        customMap.put("msg", "" + msg);
        customMap.put("type", "loadFail域名重试失败或被取消（不符合重试配置条件，不命中错误码等原因）");
        aeViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", customMap);

    }

    /**
     * 配置数据源
     */
    public static void updateHostList(String url) {
        // Both lists are cleared first, so a failure later in this method leaves them empty rather
        // than holding the previous configuration.
        sensorDatakey("触发域名初始加载url:" + url, "VKAE_Room_Web_Origin_Load");
        getDomains().clear();
        getErrorCodes().clear();
        // normalCode maps the raw error code passed to checkErrorDes onto the "code" field in
        // trackData; codes with no entry are sent only as number_another.
        normalCode = new HashMap<>();
        normalCode.put(-8, 10001);
        normalCode.put(-2, 10002);
        normalCode.put(-6, 10003);
        normalCode.put(-1, 10006);
        normalCode.put(-11, 10010);
        normalCode.put(-10000, 10001);
        RookieConfigHolder.getInstance().forceCheckUpdate();
        RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");
        // 轮循域名配置
        String ddata = RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");

        // 超时时间配置
        String timeOutOpenStr = RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "openTimeOut", "false");
        String timeoutStr = RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "timeOut", "0");
        HashMap<String, Object> timeOutConfig = new HashMap<>();

        // Boolean.valueOf never throws, so timeOutOpen is always updated. If the timeout value is
        // not an integer, parseInt throws and timeOut keeps its previous value (15000 on first
        // use). A missing key yields "0", so timeOut becomes 0.
        try {
            timeOutOpen = Boolean.valueOf(timeOutOpenStr);
            timeOut = Integer.parseInt(timeoutStr);
        } catch (Exception e) {

        }

        // A missing, empty or "false" remote value falls back to the last value cached in
        // preferences. A usable value overwrites that cache, so the last good configuration
        // survives a later fetch that returns no data.
        if (Objects.isNull(ddata) || ddata.length() == 0 || ddata.equals("false")) {
            ddata = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "AppEngineRoomkitretryHost", "false");
        } else {
            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "AppEngineRoomkitretryHost", ddata);
        }
        ddata = KitDecodeUtil.decode(ddata);
        sensorData("domain域名备用列表原始数据" + ddata);
        sensorData("domain 配置是否开启超时" + timeOutOpen);
        sensorData("domain 配置超时时长" + timeOut);
        // Expects a JSON object whose BACKUP_DOMAINS holds an array of HostRetry and whose
        // HIT_ERROR_CODES holds an array of integers. Each is read as a string with optString,
        // which gives an empty string for a missing key, and is then parsed again with fastjson.
        if (!Objects.isNull(ddata) && ddata.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(ddata);
                String domainMap = jsonObject.optString("BACKUP_DOMAINS");
                String errorCodes = jsonObject.optString("HIT_ERROR_CODES");
                // The lists are replaced only when the JSON parses. On a parse failure, the lists
                // stay empty or become null, so checkErrorDes does not retry.
                domains = JSON.parseArray(domainMap, HostRetry.class);
                sensorData("domain域名备用列表" + domains.toString());
                HostRetryUtils.errorCodes = JSON.parseArray(errorCodes, Integer.class);
                sensorData("domain原始错误码率" + HostRetryUtils.errorCodes.toString());
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the message and sends it as a trace event; any exception is caught so that tracking
     * never interrupts the retry flow.
     */
    public static void sensorData(String sss) {
        try {
            Vklogger.e(sss);
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", sss);
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:-VKAE_Room_Web", "域名重试打点", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sensorData, but the key is appended to the event name, so key steps such as origin
     * load, retry start, success and failure arrive as separate events.
     */
    public static void sensorDatakey(String sss, String key) {
        try {
            Vklogger.e(sss);
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", sss);
            TraceHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:-" + key, "域名重试关键节点打点", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the final failure of a load, and a null url sends nothing. URLs containing
     * about:blank skip the host, path and query fields. If building the map throws, a second event
     * carries the exception text instead.
     */
    private static void trackData(final int errorCode, String url, final String message) {
        if (Objects.isNull(url)) {
            return;
        }
        try {
            HashMap customMap = new HashMap();
            if (!url.contains("about:blank")) {
                Uri uri = Uri.parse(url);
                customMap.put("$url_host", uri.getHost());
                customMap.put("$url_path", uri.getPath());
                customMap.put("$url_query", uri.getQueryParameterNames().toString());
            }
            customMap.put("message", "最终重试失败:" + message);
            // normalCode is null after release or before updateHostList, and then only the raw
            // code is sent.
            if (!Objects.isNull(normalCode)) {
                if (!Objects.isNull(normalCode.get(errorCode))) {
                    customMap.put("code", normalCode.get(errorCode));
                }
            }
            customMap.put("number_another", errorCode);
            customMap.put("tTraceId", TraceHelperUtil.TRACE_ID);
            customMap.put("$latest_referrer", url);
            customMap.put("$url", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-originUrl", ""));
            customMap.put("current_page", TraceHelperUtil.TRACE_INDEX);
            customMap.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId",""));
            customMap.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid",""));
            customMap.put("current_page", TraceHelperUtil.TRACE_INDEX);
            customMap.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            customMap.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(),"engine_role",0));
            customMap.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype",0));
            TraceHelperUtil.traceEvent(EventType.business, "VKAE_Room_Web_User_Error", "VKAE_Room_Web_User_Error", "页面最终加载失败", customMap);
            sensorDatakey("触发域名重试失败url:" + url + " code:" + errorCode, "VKAE_Room_Web_Retry_Fail");
        } catch (Exception e) {
            HashMap customMap = new HashMap();
            customMap.put("message", "打点出现exception" + e.toString());
            TraceHelperUtil.traceEvent(EventType.business, "VKAE_Room_Web_User_Error", "VKAE_Room_Web_User_Error", "打点出现crash", customMap);
        }
    }

    /**
     * Same shape as trackData but for a single retry: url is the rebuilt URL and targetUrl is the
     * one that failed. It reads mbhost.size(), so it relies on mbhost being set, which
     * checkErrorDes ensures before calling it.
     */
    private static void trackDataRetry(final int errorCode, String url, final String targetUrl) {
        if (Objects.isNull(url)) {
            return;
        }
        try {
            HashMap customMap = new HashMap();
            if (!url.contains("about:blank")) {
                Uri uri = Uri.parse(url);
                customMap.put("$url_host", uri.getHost());
                customMap.put("$url_path", uri.getPath());
                customMap.put("$url_query", uri.getQueryParameterNames().toString());
            }
            customMap.put("message", "domain 轮训不结束，可继续重试 当前索引：" + webErrorRetryIndex + "|集合长度：" + mbhost.size());
            if (!Objects.isNull(normalCode)) {
                if (!Objects.isNull(normalCode.get(errorCode))) {
                    customMap.put("code", normalCode.get(errorCode));
                }
            }
            customMap.put("number_another", errorCode);
            customMap.put("tTraceId", TraceHelperUtil.TRACE_ID);
            customMap.put("$latest_referrer", url);
            customMap.put("$element_target_url", targetUrl);
            customMap.put("$url", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-originUrl", ""));
            customMap.put("current_page", TraceHelperUtil.TRACE_INDEX);
            customMap.put("class_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId",""));
            customMap.put("room_id", SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "engine_roomid",""));
            customMap.put("current_page", TraceHelperUtil.TRACE_INDEX);
            customMap.put("num1", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_workmode", 0));
            customMap.put("number_other", SharePreUtil.getIntData(ApplicationHelper.getAppContext(),"engine_role",0));
            customMap.put("num2", SharePreUtil.getIntData(ApplicationHelper.getAppContext(), "engine_apptype",0));
            TraceHelperUtil.traceEvent(EventType.business, "VKAE_Room_Web_Retry", "VKAE_Room_Web_Retry", "重试一次", customMap);
        } catch (Exception e) {
            HashMap customMap = new HashMap();
            customMap.put("message", "打点出现exception" + e.toString());
            TraceHelperUtil.traceEvent(EventType.business, "VKAE_Room_Web_Retry", "VKAE_Room_Web_Retry", "重试一次打点出现crash", customMap);
        }
    }

    /**
     * Calling loadFail with nulls resets the retry state without sending an event. Afterwards
     * domains and errorCodes are null, so checkErrorDes returns false at its first check until
     * updateHostList runs again.
     */
    public static void release() {
        loadFail(null, 0, null, null);
        domains = null;
        errorCodes = null;
        TraceHelperUtil.TRACE_INDEX = 0;
        TraceHelperUtil.TRACE_ID = "default";
        if (!Objects.isNull(timeOutMap)) {
            timeOutMap.clear();
        }
        normalCode = null;
    }
}
