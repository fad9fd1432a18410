/*
 * Ignores the intent's contents: on any received broadcast it checks the active network and posts
 * the result as a NetWorkNotifyCode on the default EventBus.
 */
package com.cyvonex.appengine.entrace.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvonex.appengine.entrace.bean.NetWorkNotifyCode;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the room page for wifi/connectivity changes; posts NetWorkNotifyCode (0 lost, 1 connected).
 */
public class NetWorkChangHyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as lost and posts 0. Only an
        // active, connected network posts 1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        EventBus.getDefault().post(new NetWorkNotifyCode(connected ? 1 : 0));
    }
}
