/*
 * Sets up crash reporting once at startup. The steps run in order: build a UserStrategy that
 * uploads only from the main process, set the channel, and read session and account data from the
 * providers. Those values and the mobile IP go into a RoomCrashCallback, which is set before
 * CrashReport.initCrashReport. Device id and version code are added as user data. An
 * AppInfoObserver sharing the same strategy is then registered on both provider URIs so later
 * changes replace the callback. Last, CrashSceneManager starts scene tagging.
 */
package app.crashreport;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class CrashReportHelper {

    public final static String appId = "YOUR_BUGLY_APP_ID";
    public final static String appKey = "YOUR_BUGLY_APP_KEY";

    /**
     * Gives "unknown" when application metadata cannot be read at all, and "" when metadata exists
     * but has no string "channel" entry.
     */
    public static String getChannel(Context context) {
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
        } catch (Exception e) {
        }
        if (null == metaData) {
            return "unknown";
        }
        return metaData.getString("channel", "");
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * Same rule as AppInfoObserver.getNetworkIp: only a connected mobile network yields an IPv4
     * address, anything else gives "".
     */
    public static String getActiveIp(Context context) {
        String ip = "";

        // 先获取连接对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return ip;
        }

        // 获取网联网联网络信息包
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {// 网络是打开状态
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) { // 非wifi
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ip = getLocalIpv4Address();
                }
            }
        }

        return ip;
    }

    /**
     * First non-loopback IPv4 address across all interfaces, or "" when none exists or enumeration
     * fails.
     */
    public static String getLocalIpv4Address() {
        try {
            for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum
                    .hasMoreElements(); ) {
                NetworkInterface ni = niEnum.nextElement();
                for (Enumeration<InetAddress> eInet = ni.getInetAddresses(); eInet.hasMoreElements(); ) {
                    InetAddress inetAddress = eInet.nextElement();
                    if (inetAddress != null && !inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
        }
        return "";
    }

    /**
     * /proc/<pid>/cmdline holds NUL-separated arguments, so the first line is the process name
     * plus trailing NULs; trim() strips those, since NUL is below the space character. For example
     * "pkg:push\0" becomes "pkg:push".
     */
    public static String readProcessName(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/" + "cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty file makes readLine return null, which is returned as is; any read error
            // also ends in null below.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null context.
     */
    public static CrashReport.UserStrategy buildUserStrategy(Context context) {
        if (null == context) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // Upload is enabled only in the main process, whose name equals the package name;
        // "pkg:remote" against "pkg" gives false, and an unreadable name counts as main.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        return strategy;
    }

    /**
     * -1 means the package info could not be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    public static void initCrashReport(Context context, boolean isDebugModel) {
        CrashReport.UserStrategy strategy = buildUserStrategy(context);

        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so this must run on a thread with a Looper such as the main thread.
        AppInfoObserver appInfoObserver = new AppInfoObserver(context, new Handler(), strategy);

        // 设置渠道
        strategy.setAppChannel(getChannel(context));

        // Same lookups as AppInfoObserver.onChange; a missing Bundle gives "", a missing key gives
        // null.
        Bundle bundleSessionId = context.getContentResolver().call(SessionProviderContract.SESSION_URI,  SessionProviderContract.METHOD_GET_SESSION_ID, null, null);
        String sessionId = bundleSessionId == null ? "" : bundleSessionId.getString(SessionProviderContract.KEY_SESSION_ID);

        // 账号
        Bundle bundleAccount = context.getContentResolver().call(SessionProviderContract.ACCOUNT_URI, SessionProviderContract.METHOD_QUERY_ALL, null, null);
        String parentId = bundleAccount == null ? "" : bundleAccount.getString(SessionProviderContract.KEY_PARENT_ID);
        String curStudentId = bundleAccount == null ? "" : bundleAccount.getString(SessionProviderContract.KEY_STUDENT_ID);

        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put(RoomCrashCallback.KEY_PARENT_ID, parentId);
        extras.put(RoomCrashCallback.KEY_STUDENT_ID, curStudentId);
        extras.put(RoomCrashCallback.KEY_SESSION_ID, sessionId);
        extras.put(RoomCrashCallback.KEY_IP, getActiveIp(context));

        // Set before initCrashReport so the strategy handed to the SDK already carries the extras
        // for crashes from the start.
        strategy.setCrashHandleCallback(new RoomCrashCallback(context, extras));
        CrashReport.initCrashReport(context, appId, isDebugModel, strategy);

        CrashReport.putUserData(context, "deviceId", getDeviceId(context));
        CrashReport.putUserData(context, "versionCode", String.valueOf(getVersionCode(context)));

        // notifyForDescendants is true, so changes to any URI under either query path also reach
        // the observer.
        if (context.getContentResolver() != null) {
            context.getContentResolver().registerContentObserver(SessionProviderContract.ACCOUNT_URI, true, appInfoObserver);
            context.getContentResolver().registerContentObserver(SessionProviderContract.SESSION_URI, true, appInfoObserver);
        }

        // Uses BaseApplication's Application, not the passed context; a second call does nothing
        // because init guards itself.
        CrashSceneManager.init(BaseApplication.getApplication());
    }
}
