/*
 * Process-wide broadcast receiver that turns connectivity change broadcasts into NetStatus updates
 * for registered NetObservers. register must be called with a context before addObserver,
 * removeObserver or removeAllObservers, since it creates the NetObservable they use, and later
 * register calls are ignored. Each broadcast goes through onReceive to checkNetworkState. That
 * method maps the active NetworkInfo to connected, wifi and detailed type, then notifies every
 * observer.
 */
package com.cyvonex.app.lib.hybrid.networkobserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetMonitor extends BroadcastReceiver {

    public static NetMonitor instance;
    public boolean registered = false;
    public NetObservable observable;

    private NetMonitor() {
    }

    /**
     * Double-checked lazy creation: the recheck inside the class lock stops two first callers from
     * each building an instance.
     */
    public static NetMonitor getInstance() {
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor();
                }
            }
        }
        return instance;
    }

    public void addObserver(NetObserver observer) {
        observable.addObserver(observer);
    }

    public void removeObserver(NetObserver observer) {
        observable.deleteObserver(observer);
    }

    public void removeAllObservers() {
        observable.deleteObservers();
    }

    /**
     * The registered flag keeps a second call from replacing the observable, which would drop
     * existing observers, and from registering the receiver twice.
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        observable = new NetObservable(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        checkNetworkState(context);
    }

    /**
     * Any exception, including one from running before register has created the observable, is
     * caught and no status is sent. No network info and an unavailable network both yield
     * connected and wifi false.
     */
    public final void checkNetworkState(Context context) {
        try {
            NetworkInfo activeNetworkInfo = Network.getActiveNetworkInfo(context);
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isAvailable()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        observable.notifyObservers(new NetObserver.NetStatus(true, true, Network.getDetailedNetworkType(context)));
                    } else {
                        observable.notifyObservers(new NetObserver.NetStatus(true, false, Network.getDetailedNetworkType(context)));
                    }
                } else {
                    observable.notifyObservers(new NetObserver.NetStatus(false, false, Network.getDetailedNetworkType(context)));
                }
            } else {
                observable.notifyObservers(new NetObserver.NetStatus(false, false, Network.getDetailedNetworkType(context)));
            }
        } catch (Exception e) {
        }
    }

}
