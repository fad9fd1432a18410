/*
 * Handles each broadcast it is registered for by reading the device IP address and storing it in
 * the shared Statistician, which then pushes the updated public properties to its trackers.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.lib.evmonitor.Statistician;

import network.NetworkUtils;

public class NetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
		String ip = NetworkUtils.getIpAddress(context);
		Statistician.getInstance().setIpAddress(ip);
	}
}
