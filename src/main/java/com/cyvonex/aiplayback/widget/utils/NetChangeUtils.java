/*
 * Listens for connectivity-change broadcasts and forwards each one to a NetChangeListener.
 * registerReceiver creates the receiver on the first call, reuses it afterwards, and registers it
 * at most once; a flag stored on the receiver tracks this. unregisterReceiver undoes the
 * registration and logs any failure. The same context is used for both calls, so it must stay the
 * one the receiver was registered on.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetChangeUtils {
    private Context mContext;
    private ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver;
    private final NetChangeListener mListener;

    public NetChangeUtils(Context context, NetChangeListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public void registerReceiver() {
        // The single instance is reused so unregisterReceiver removes exactly the receiver that
        // was registered.
        if (mConnectivityBroadcastReceiver == null) {
            mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();
        }
        if (mConnectivityBroadcastReceiver.isRegistered()) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityBroadcastReceiver, intentFilter);
        // The flag is set only after registration returns, so if registerReceiver throws it stays
        // false.
        mConnectivityBroadcastReceiver.setRegistered(true);
    }

    public void unregisterReceiver() {
        if (mConnectivityBroadcastReceiver != null && mConnectivityBroadcastReceiver.isRegistered()) {
            try {
                mContext.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (Exception e) {
                // The error is written through PBLog, so it appears only when debug logging is on.
                PBLog.e("ReplayVideoControl","netChangeUtils取消注册异常:"+e.getMessage());
            }
            // The flag is cleared even if unregistering threw, so the next registerReceiver call
            // registers again.
            mConnectivityBroadcastReceiver.setRegistered(false);
        }
    }

    /**
     * Inner, non-static class so it can reach the outer mListener; the private constructor means
     * only NetChangeUtils creates it.
     */
    public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        private boolean isRegistered = false;

        private ConnectivityBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook sees every delivered intent before the action is checked.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // This broadcast is sticky, so registering can deliver the latest one at once and fire
            // the listener immediately.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                PBLog.e("ReplayVideoControl","检测网络变化了receive");
                // With a null listener, broadcasts are only logged.
                if (mListener != null) {
                    NetChangeUtils.this.mListener.onNetChange();
                }
            }
        }

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }
    }

    public interface NetChangeListener {
        void onNetChange();
    }
}
