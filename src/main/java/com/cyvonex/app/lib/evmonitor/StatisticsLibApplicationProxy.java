/*
 * Startup hook, ordered by its @Start annotation to run after the account and session steps, that
 * brings up Statistician when the application is created. It calls init first, because
 * addPublicProperties and the network receiver both end in refreshPublicProperties, which throws
 * before init. It then stores the package name, a fixed product tag, the device id and the build
 * version as public properties. Finally it registers for network changes and creates the APM
 * report again on every login result and after every logout.
 */
package com.cyvonex.app.lib.evmonitor;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.analytics.ApmInitializer;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.lib.evmonitor.Core.NetReceiver;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager;

@Start(after = "LAccount,LSession", name = "LEventMonitor")
public class StatisticsLibApplicationProxy implements ApplicationLifecycleCallbacks {
	private static final String KEY_BUILD_VERSION = "app_build_version";
	private static final String KEY_DEVICE_ID = "app_device_id";
	private static final String KEY_PROPERTY_APP_NAME = "app_name";
	private static final String KEY_PROPERTY_PRODUCT = "product";
	private static final String PROPERTY_PRODUCT = "parent";

	@Override
	public void onCreate(final Application app) {
		Statistician statistician = Statistician.getInstance();
		statistician.init(app);

		Map<String, Object> public_keys = new HashMap<>();
		public_keys.put(KEY_PROPERTY_APP_NAME, app.getPackageName());
		// The product property is always this constant value; it is not read from the app.
		public_keys.put(KEY_PROPERTY_PRODUCT, PROPERTY_PRODUCT);
		public_keys.put(KEY_DEVICE_ID, IdentityManager.getInstance().getAndroidId());
		public_keys.put(KEY_BUILD_VERSION, IdentityManager.getInstance().getVersionCode());
		statistician.addPublicProperties(public_keys);

		registerNetChangedReciever(app);
		registerLoginInfo(app.getApplicationContext());
	}

	/** 注册，登录信息 */
	private void registerLoginInfo(final Context context) {
		final account.AccountManager2 accountManager = AccountManager.getInstance(context);
		// On any login result, creates the APM report again with the account's current user id;
		// requestCode and pid are ignored.
		LoginResultListener loginResultListener = new LoginResultListener() {
			@Override
			public void onResult(int requestCode, String pid) {
				ApmInitializer.createApmReport(context, accountManager.getUserId());
			}
		};
		accountManager.addAccountStateChangeListener(new AccountStateChangeListener() {
			@Override
			public void onLogoutAfter(boolean isCallby401) {
				ApmInitializer.createApmReport(context, "");
			}

			@Override
			public void onLogoutBefore(boolean isCallby401) {

			}

			@Override
			public void onPreLogout() {

			}
		});

		accountManager.addLoginResultListener(loginResultListener);
	}

	/** 注册，网络改变监听 */
	private void registerNetChangedReciever(Context context) {
		// Listens for Wi-Fi state, Wi-Fi network state and connectivity changes; each one fires
		// NetReceiver, which updates the stored IP address.
		IntentFilter initFilter = new IntentFilter();
		initFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		initFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		initFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		NetReceiver connectReceiver = new NetReceiver();
		context.registerReceiver(connectReceiver, initFilter);
	}

	@Override
	public void onLowMemory() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onTrimMemory(int level) {

	}
}
