/*
 * Adapts java.util.Observer to a typed callback: update casts its argument to NetStatus and
 * forwards it to onStatusChanged, so any other argument type throws.
 */
package com.cyvonex.app.lib.hybrid.networkobserver;

import java.util.Observable;
import java.util.Observer;

public abstract class NetObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        onStatusChanged((NetStatus) arg);
    }

    public abstract void onStatusChanged(NetStatus status);

    /**
     * Snapshot of connectivity. The shown producers set wifi true only together with connected
     * true, and type comes from Network.getDetailedNetworkType.
     */
    public static class NetStatus {

        public boolean connected;
        public boolean wifi;
        public Network.Type type;

        public NetStatus(boolean connected, boolean wifi, Network.Type type) {
            this.connected = connected;
            this.wifi = wifi;
            this.type = type;
        }

        public Network.Type getType() {
            return type;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isWifi() {
            return wifi;
        }

        public void setType(Network.Type type) {
            this.type = type;
        }
    }

}
