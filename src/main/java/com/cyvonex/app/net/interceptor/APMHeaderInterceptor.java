/*
 * Adds two headers to each outgoing OkHttp request: a trace value built by ApmEngine and a
 * User-Agent made from the app's version name and the Android release. Both values are rebuilt for
 * every request, so the package lookup in getUserAgent runs once per call.
 */
package com.cyvonex.app.net.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.apm.ApmEngine;

public class APMHeaderInterceptor implements Interceptor {

    /**
     * Held for the life of the interceptor and used only to build the User-Agent.
     */
    private Context mContext;

    public APMHeaderInterceptor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds e.g. "CYVONEX ying yu/3.2.0(Android;10)" for version name "3.2.0" on release "10". If
     * the package lookup fails, the version part is left blank, giving "CYVONEX ying
     * yu/(Android;10)".
     */
    public String getUserAgent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String appVersionName = "";
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A null versionName would be concatenated as the text null.
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "CYVONEX ying yu" + "/" + appVersionName + "(Android;" + Build.VERSION.RELEASE + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String reportHeader = ApmEngine.getInstance().buildReportHeader();
        // addHeader appends rather than replaces, so a same-named header already on the request
        // keeps its value and gains a second one.
        request = request
                .newBuilder()
                .addHeader("VTrace-Only-Key", reportHeader)
                .addHeader("User-Agent", getUserAgent(mContext))
                .build();
        return chain.proceed(request);
    }
}
