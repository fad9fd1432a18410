/*
 * Each change broadcast reads the active network again and calls exactly one listener method, or
 * none for a connected network that is neither mobile nor Wi-Fi.
 */
package com.cyvonex.app.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a screen how the device's connection changed (registered for CONNECTIVITY_ACTION): lost,
 * now over mobile data, or now over Wi-Fi.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {

    public interface NetworkInfoListener {
        void networkError();

        void mobileConnected();

        void wifiConnected();
    }

    private final NetworkInfoListener listener;
    /** The sticky broadcast that comes when registering tells the present state, not a change. */
    private boolean first = true;

    public NetworkInfoReceiver(Context context, NetworkInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the very first delivery can be skipped: first turns false on every path, so any
        // later delivery is always reported.
        if (first && isInitialStickyBroadcast()) {
            first = false;
            return;
        }
        first = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.networkError();
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            listener.mobileConnected();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.wifiConnected();
        }
    }
}
