/*
 * Prepares WebView session state: it writes app, device and student cookies into the WebView
 * CookieManager and builds the user-agent string passed to HyperEngine. syncLoginCookies refreshes
 * account data first, then writes the app-environment cookies followed by the student cookies.
 * Both sync methods funnel into setCookies, which writes every entry for two domains and then
 * flushes. setHyperEngineUserAgent combines device type, a brand and ROM check, and an installed
 * package's version into one string.
 */
package app.datetime;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.melderio.cyvonex.engine.utils.DisplayUtils;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.libs.hyper.HyperEngine;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager2;
import app.core.DeviceInfoProvider;
import app.context.AppContext;
import app.util3.DeviceUtils;
import app.util3.UserInfoUtils;
import app.util5.DeviceInfo;

/**
 * @function 处理 Webview 中 Cookies/Header 中的会话状态的帮助类
 */
public class WebSessionHelper {

    /**
     *  获取应用商店（com.zhuoyi.appstore.lite）版本号
     *  @param context 上下文
     *  @return 应用商店版本号，若获取失败则返回 "none"
     */
    public static String getAppStoreVersion(Context context) {
        try {
            String appStorePkg = "com.zhuoyi.appstore.lite";
            PackageManager pm = context.getPackageManager();
            // Reads the versionName of one fixed package; any exception, including the package not
            // being installed, yields "none".
            return pm.getPackageInfo(appStorePkg, 0).versionName;
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * 判断是否为华为或荣耀设备 且 ROM 类型为 System
     * @return true: 符合条件 false：不符合
     */
    public static boolean isHuaweiDevice() {
        String brand = android.os.Build.BRAND;
        boolean isHuaweiBrand = "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand);
        String display = Build.DISPLAY;
        // Both conditions must hold: the brand matches ignoring case, and the build display string
        // starts with "System", which is a case-sensitive test.
        return isHuaweiBrand && display.startsWith("System");
    }

    /**
     * 同步应用环境相关的Cookies
     */
    public static void syncAppEnvCookies() {
        Application context = AppContext.getApplication();

        // 定义应用统一的 Cookies 相关数据
        Map<String, Object> appCookies = new HashMap<>();
        appCookies.put("isFromApp", "1");
        Map<String, String> appInfoMap = new DeviceInfoProvider().getCommonParams(context);
        // Adds a client marker to the common device params; fastjson then turns the map into one
        // JSON string, which becomes the appEnv cookie value.
        appInfoMap.put("appClient", "parent");
        String appCookiesStr = JSON.toJSONString(appInfoMap);

        // 汇总各类需要处理的 Cookies，后进行统一处理
        appCookies.put("appEnv", appCookiesStr);
        setCookies(appCookies);
    }

    /**
     * 同步登录状态相关的Cookies
     */
    public static void syncLoginCookies() {
        // 处理用户账号信息
        AccountManager2.getInstance(AppContext.getApplication()).refreshUserInfo();
        // User and student data are refreshed before the cookie writers below read from the
        // account manager.
        AccountManager2.getInstance(AppContext.getApplication()).refreshStudentInfo(AccountManager2.getInstance(AppContext.getApplication()).getCurrentStudentId());

        // 同步应用环境信息（包含 isFromApp、appEnv）
        syncAppEnvCookies();
        // 同步学生信息（包含 student_biz_type、userPayStatus）
        syncStudentCookies();
    }

    /**
     * 设置Cookies
     * @param cookies 需要设置的Cookies
     */
    public static void setCookies(Map<String, Object> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Each suffix adds domain, root path, an expiry from HttpDate and Version=1; the two
        // domains get separate suffixes.
        String cookieQaSuffix =  ";Domain=.app-qa.example;Path=/;expires=" + HttpDate.Companion.getExpiryDateString() + ";Version=1;";
        String cookieProdSuffix = ";Domain=.app.example;Path=/;expires=" + HttpDate.Companion.getExpiryDateString() + ";Version=1;";

        for(Map.Entry<String,Object> entry : cookies.entrySet()) {
            // Every entry is written for both domains, so each key yields two cookies, with the
            // value's text placed directly after "=".
            cookieManager.setCookie(".app-qa.example", entry.getKey() + "=" + entry.getValue() + cookieQaSuffix);
            cookieManager.setCookie(".app.example", entry.getKey() + "=" + entry.getValue() + cookieProdSuffix);
        }
        // flush persists the cookie store so that pages loaded afterwards can read the new values.
        cookieManager.flush();
    }

    /**
     * 同步学生信息相关的Cookies
     */
    public static void syncStudentCookies() {
        Application context = AppContext.getApplication();
        Map<String, Object> commonCookies = new HashMap<>();

        // 处理用户账号信息
        AccountManager2 accountManager2 = AccountManager2.getInstance(context);
        String userId = accountManager2.getCurrentStudentId();
        StudentInfo currentStudentInfo = AccountManager2.getInstance(context).getStudentInfo(userId);
        // With no student record, student_biz_type is not written, so any cookie set earlier keeps
        // its value.
        if (currentStudentInfo != null) {
            // 支持 student_biz_type
            commonCookies.put("student_biz_type", currentStudentInfo.getBizType());
        }

        // 支持 userPayStatus，非支付状态为 false
        commonCookies.put("userPayStatus", "paid".equals(accountManager2.getPayStatus(userId)));

        // The userPayStatus entry above is a Boolean, true only when getPayStatus returns exactly
        // "paid"; null or any other status gives false.
        setCookies(commonCookies);
    }

    public static void setHyperEngineUserAgent(Context context) {
        float inch = DeviceUtils.getScreenInch(context);
        // Screens under 8 inches count as phones, so 7.9 gives "phone" and 8.0 gives "pad".
        String devicetype =  inch< 8f ? "phone" : "pad";
        boolean isHuawei = isHuaweiDevice();
        // Spaces are replaced with underscores so the build display stays a single token in the
        // UA.
        String builddisplay = Build.DISPLAY.replace(" ","_");
        String zytversion = getAppStoreVersion(context);
        // Tokens are name/value pairs separated by spaces. The OS version appears under both
        // osversion and android, and the SDK level follows under a second android token.
        // screenInch carries the raw float with no slash.
        String ua = " devicemodel/" + DeviceUtils.getDeviceModel() + ","+ DeviceInfo.getDeviceName()+ " osversion/" +
                DeviceUtils.getOsVersion()+" android/"+ DeviceUtils.getOsVersion()+" android/"+ Build.VERSION.SDK_INT+
                " appname/" + DeviceUtils.getAppName(context) + " parent/" + UserInfoUtils.getUserRole()+
                " screenInch" + inch + " devicetype/"+devicetype+
                " barheight/" +  DisplayUtils.px2dp(context, DisplayUtils.getStatusBarHeight(context)) +
                " builddisplay/"+builddisplay+
                " zytversion/"+zytversion +
                " isinzyt/" + isHuawei + "  mergeApp";
        // The string begins with a space and is passed to HyperEngine without further changes.
        HyperEngine.setUserAgent(ua);
    }
}
