/*
 * Observer that setApiObserver registers: a ready signal and keep-alive rescheduling.
 */
package com.cyvonex.network;

public abstract class IApiObserver {

    public abstract void onNetworkAPIReady();

    public abstract void rescheduleKeepAlive(
            long Delay);

}
