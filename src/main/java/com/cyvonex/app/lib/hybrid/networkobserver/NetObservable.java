/*
 * Observable that pushes the current network state to each new observer and notifies on every
 * call.
 */
package com.cyvonex.app.lib.hybrid.networkobserver;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

public class NetObservable extends Observable {

    public Context context;

    public NetObservable(Context context) {
        this.context = context;
    }

    @Override
    public void addObserver(Observer observer) {
        try {
            super.addObserver(observer);
            observer.update(this, Network.getNetworkState(context));
        } catch (Exception e) {
        }
    }

    @Override
    public void notifyObservers(Object data) {
        try {
            // java.util.Observable sends nothing unless the changed flag is set, so it is set on
            // each call, even for a repeated status.
            setChanged();
            super.notifyObservers(data);
        } catch (Exception e) {
        }
    }

}
