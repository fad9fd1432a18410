/*
 * Builds web container URLs. The courseware form combines a host from DynamicHostUtil.getHosts
 * with the course path and sn. The live form adds roomId and uid query parameters to the
 * environment's container URL, and parseUidFromDbUrl reads that uid back.
 */
package com.cyvonex.sdk.ppt.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class WebContainerHelper {
    /**
     * 生成容器地址
     *
     * @param role 角色
     * @param sn 课程sn
     * @param path 课程path
     * @return 根据角色返回url
     */
    public static String generateContainerAddress(Context context, int role, String sn, String path) {
        ArrayList<String> hosts = DynamicHostUtil.getHosts(context);
        if (hosts.size() < 1) return null;
        // Any role with remainder 0 takes the primary host, including 0 and negative evens; odd
        // roles, including negatives such as -1 whose remainder is -1, take the backup. The role
        // in the query is always 2 either way.
        if (role % 2 == 0) {//双数用主域名
            return hosts.get(0) + path + "/#/courseware?role=" + 2 + "&sn=" + sn;
        }
        //单数用备用域名
        else if (hosts.size() > 1) {
            // For path "p" and sn "s", this yields hosts.get(1) + "p/#/courseware?role=2&sn=s".
            return hosts.get(1) + path + "/#/courseware?role=" + 2 + "&sn=" + sn;
        }
        // Reached only for an odd role when there is just one host.
        return null;
    }

    public static String generateContainerAddress(int role, String classTitle, String teacherName) {
        String dbUrl = DynamicHostUtil.getDBHost();

        Uri uri = Uri.parse(dbUrl);
        if (uri == null) {
            return dbUrl;
        }
        Uri.Builder uriBuilder = uri.buildUpon();
        // Empty or null values are left out rather than added as blank parameters; if both are
        // empty, the result is the container URL unchanged.
        if (!TextUtils.isEmpty(classTitle)) {
            uriBuilder.appendQueryParameter("roomId", classTitle);
        }
        if (!TextUtils.isEmpty(teacherName)) {
            uriBuilder.appendQueryParameter("uid", teacherName);
        }

        Uri newUri = uriBuilder.build();
        return newUri.toString();
    }

    /**
     * <h2>从 web 容器地址中 获取uid</h2>
     * <p>因为在 调用 {@link WebContainerHelper#generateContainerAddress(int, String, String) }
     * 生成web容器地址的时候 在url的query 中 拼接了uid信息 这边再做一次反向 获取</p>
     *
     * @param dbContainerAddress 动态课程容器端 地址
     * @return uid
     */
    public static String parseUidFromDbUrl(String dbContainerAddress) {
        if (TextUtils.isEmpty(dbContainerAddress)) {
            return null;
        }
        Uri dbUri = Uri.parse(dbContainerAddress);
        if (dbUri == null) {
            return null;
        }
        // Gives null when the address has no uid parameter, for example when the builder above had
        // an empty teacherName.
        return dbUri.getQueryParameter("uid");
    }

}
