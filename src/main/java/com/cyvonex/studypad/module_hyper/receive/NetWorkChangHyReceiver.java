/*
 * On every broadcast it receives, reads the active network from the system ConnectivityManager and
 * posts the result on the default EventBus.
 */
package com.cyvonex.studypad.module_hyper.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络变化的广播，通知页面当前是否有网络
 */
public class NetWorkChangHyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected, so the
        // posted code is 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        EventBus.getDefault().post(new NetWorkNotifyCode(connected ? 1 : 0));
    }
}
