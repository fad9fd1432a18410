/*
 * Keeps crash-report context current after login or session changes. CrashReportHelper registers
 * this observer on the account and session provider URIs. On each change it re-reads the session
 * id, parent id and current student id through ContentResolver.call and adds the mobile IPv4
 * address. It then puts a new RoomCrashCallback holding these values on the shared UserStrategy
 * and sets the report user id to the parent id.
 */
package app.crashreport;

import android.content.Context;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.bugly.crashreport.CrashReport;

import app.log.VipLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

public class AppInfoObserver extends ContentObserver {

    /**
     * Same strategy object that CrashReportHelper passes to CrashReport.initCrashReport; when it
     * is null every change is ignored.
     */
    public CrashReport.UserStrategy strategy;

    public Context appContext;

    public AppInfoObserver(Context context, Handler handler, CrashReport.UserStrategy strategy) {
        super(handler);
        this.strategy = strategy;
        // Only the application context is kept, so a long-lived registered observer holds no
        // Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns an address only when the active network is connected and of mobile type; Wi-Fi,
     * other types, no network or no ConnectivityManager all give "".
     */
    public static String getNetworkIp(Context context) {
        String ip = "";

        // 先获取连接对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (strategy == null) {
            return;
        }
        // A null Bundle becomes "", but a Bundle without the key makes getString return null, so
        // the extras values can be null.
        Bundle bundleSessionId = appContext.getContentResolver().call(SessionProviderContract.SESSION_URI, SessionProviderContract.METHOD_GET_SESSION_ID, null, null);
        String sessionId = bundleSessionId == null ? "" : bundleSessionId.getString(SessionProviderContract.KEY_SESSION_ID);

        // 账号
        Bundle parentBundle = appContext.getContentResolver().call(SessionProviderContract.ACCOUNT_URI, SessionProviderContract.METHOD_QUERY_ALL, null, null);
        String parentId = parentBundle == null ? "" : parentBundle.getString(SessionProviderContract.KEY_PARENT_ID);
        String curStudentId = parentBundle == null ? "" : parentBundle.getString(SessionProviderContract.KEY_STUDENT_ID);

        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put(RoomCrashCallback.KEY_PARENT_ID, parentId);
        extras.put(RoomCrashCallback.KEY_STUDENT_ID, curStudentId);
        extras.put(RoomCrashCallback.KEY_SESSION_ID, sessionId);
        extras.put(RoomCrashCallback.KEY_IP, getNetworkIp(appContext));

        // The callback's map is fixed when it is built, so the callback is replaced rather than
        // updated, and later crashes carry the values read here.
        strategy.setCrashHandleCallback(new RoomCrashCallback(appContext, extras));

        CrashReport.setUserId(parentId);
        // uri.toString() assumes the platform delivers a non-null URI for these registrations.
        VipLog.debug("AppInfoContentObserver", "接收到变化" + ",parentId = " + parentId + ",studentId = " + curStudentId + ",uri = " + uri.toString());
    }
}
