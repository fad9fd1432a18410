/*
 * On each connectivity broadcast, writes the current network type into the "net" entry of the
 * params held by the shared PARENT_APP client's ParamsInterceptor.
 */
package com.cyvonex.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.net.api.NetClientFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import httpinterceptor.ParamsInterceptor;

public class NetReceiver extends BroadcastReceiver {

    /**
     * Returns "0" on Wi-Fi and otherwise the mobile subtype as text; an LTE link, for example,
     * gives "13". With no ConnectivityManager or no active network it returns empty text.
     */
    private String getNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }

        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "";
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return "0";
        else
            return String.valueOf(activeNetInfo.getSubtype());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // getClient builds the client if none is cached. callFactory is the OkHttpClient passed to
        // Retrofit, and its application interceptors are searched for the params interceptor.
        OkHttpClient client = (OkHttpClient) NetClientFactory.getClient().callFactory();
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof ParamsInterceptor) {
                ((ParamsInterceptor) interceptor).getParams().put("net", getNetwork(context));
            }
        }
    }
}
