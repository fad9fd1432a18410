/*
 * Startup hook, run after the config step, that prepares the hybrid web engine when the
 * application is created. It initializes HyperEngine, installs a host whitelist guard, and
 * registers the JS bridge modules, the share and pay bridges, and a URL interceptor. It then
 * subscribes to a remote config key that can later set the intercept and ignore URL lists. Next it
 * turns on WebView debugging unless the config provider says debugging is disabled. It also loads
 * a stored environment map and copies stage header, room and oscar values from it into static
 * RoomParams fields. The provider calls and the environment load swallow their exceptions and fall
 * back to defaults.
 */
package com.cyvonex.app.lib.hybrid;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.config.HostWhitelistGuard;
import app.hybrid.booster.BoosterManager;
import app.log.VipLog;
import app.pay4.PayManager;
import app.share2.ShareManager;
import app.remoteconfig2.RemoteConfigManager;
import app.session.SessionHolder;
import app.webview2.RoomParams;

import cn.com.cyvonex.medusa.annotation.Start;

import com.google.gson.Gson;
import com.cyvonex.app.lib.audio.player.js2native.Audio;
import com.cyvonex.app.lib.hybrid.bean.StaticSourceInterceptBean;
import com.cyvonex.app.lib.hybrid.config.ParkedDomainConfig;
import com.cyvonex.app.lib.hybrid.env.EnvDBControl;
import com.cyvonex.app.lib.hybrid.function.Apply;
import com.cyvonex.app.lib.hybrid.function.AudioRecord;
import com.cyvonex.app.homepage.hybrid.BabySwitchModule;
import com.cyvonex.app.lib.hybrid.function.Clipboard;
import com.cyvonex.app.lib.hybrid.function.FileUpload;
import com.cyvonex.app.lib.hybrid.function.IMEntry;
import com.cyvonex.app.lib.hybrid.function.Location;
import com.cyvonex.app.lib.hybrid.function.NetModule;
import com.cyvonex.app.lib.hybrid.function.Phone;
import com.cyvonex.app.lib.hybrid.function.Photo;
import com.cyvonex.app.lib.hybrid.function.Screen;
import com.cyvonex.app.lib.hybrid.function.StatusBarModule;
import com.cyvonex.app.lib.hybrid.function.TrackModule;
import com.cyvonex.app.lib.hybrid.function.Voice;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.InterceptResult;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Start(after = "LConfig", name = "LHybrid")
public class HybridApplicationProxy implements ApplicationLifecycleCallbacks {
	private Application app;
	private static final String TAG = "HybridApplicationProxy";
	private final static String REMOTE_CONFIG_KEY = "static_resource_config";

	@Override
	public void onCreate(final Application app) {
		this.app = app;
		HyperEngine.init(app, false);
		HyperEngine.setAppName("parent");
		HostWhitelistGuard guard = new HostWhitelistGuard();
		guard.registerListener();
		HyperEngine.setGuard(guard);
		HyperEngine.registerModule(Apply.class);
		HyperEngine.registerModule(Phone.class);
		HyperEngine.registerModule(NetModule.class);
		HyperEngine.registerModule(TrackModule.class);
		HyperEngine.registerModule(Clipboard.class);
		HyperEngine.registerModule(IMEntry.class);
		HyperEngine.registerModule(StatusBarModule.class);
		HyperEngine.registerModule(Photo.class);
		HyperEngine.registerModule(BabySwitchModule.class);
		HyperEngine.registerModule(Screen.class);
		HyperEngine.registerModule(Voice.class);
		HyperEngine.registerModule(Location.class);
		HyperEngine.registerModule(AudioRecord.class);
		HyperEngine.registerModule(FileUpload.class);
		// The FM audio player's bridge module ("audio").
		HyperEngine.registerModule(Audio.class);
		// The share bridge module ("share").
		ShareManager.getInstance().registerBridge();
		// Pass-through interceptor: each result is returned exactly as received.
		HyperEngine.setUrlInterceptor(new UrlInterceptor() {
			@Override
			public InterceptResult process(InterceptResult originResult) {
				return originResult;
			}
		});

		// Only registers a listener here; the intercept settings arrive later through handleConfig
		// when the remote value is delivered.
		requestResourceInterceptRegular();

		BoosterManager.getInstance().init(app);
		// Exposes the pay module to H5 pages and hooks the pay SDKs' activity results.
		PayManager.getInstance().init(app);
		// Debugging stays off when the provider answers disabled, and also when the call fails or
		// returns nothing, because the lookup defaults to disabled.
		if (!isH5DebugDisabledFromLocal(app)) {// 是否打开H5的调试
			// setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
		// Stays null when loading fails; each query method below then skips its map reads, but
		// queryStageHeaderFromLocal still clears the caches first.
		Map<String, String> envMap = null;
		try {
			envMap = new EnvDBControl(app).loadEnvironment();
		} catch (Exception e1) {
		}
		queryStageHeaderFromLocal(app, envMap);
		queryMoreControlFromLocal(app, envMap);
		queryOscarControlFromLocal(app,envMap);
		ParkedDomainConfig.getInstance().registerConfigListener();
	}

	/**
	 * 从config共享数据库中H5的调试状态
	 */
	private static boolean isH5DebugDisabledFromLocal(Context context) {
		// Defaults to disabled, so a missing provider, a null Bundle or an exception keeps
		// debugging off.
		boolean h5DebugDisabled = true;
		try {
			Uri configUri = Uri.parse("content://com.cyvonex.app.config");
			ContentResolver client = context.getContentResolver();
			Bundle result = client.call(configUri, "getH5DebugConfig", null, null);
			if (result != null) {
				h5DebugDisabled = result.getBoolean("h5DebugDisabled");
			}
		} catch (Exception e) {
		}
		VipLog.debug(TAG, "isH5DebugDisabledFromLocal result: " + h5DebugDisabled);
		return h5DebugDisabled;
	}

	private static boolean isMoreControlEnabledFromLocal(Context context) {
		// Defaults to false on a missing provider, a null result, an absent key or an exception.
		boolean moreContral = false;
		try {
			Uri configUri = Uri.parse("content://com.cyvonex.app.config");
			ContentResolver client = context.getContentResolver();
			Bundle result = client.call(configUri, "getMoreControlConfig", null, null);
			if (result != null) {
				moreContral = result.getBoolean("moreControlEnabled", false);
			}
		} catch (Exception e) {
		}
		VipLog.debug(TAG, "isMoreControlEnabledFromLocal result: " + moreContral);
		return moreContral;
	}

	/**
	 * 是否多人上课从config共享数据库中获取
	 */
	private void queryMoreControlFromLocal(Context context, Map<String, String> maps) {
		// Needs both a loaded map and the provider flag. Each room value is copied only when it is
		// non-empty, so an empty entry leaves the earlier RoomParams value in place.
		if (maps == null) return;
		if (isMoreControlEnabledFromLocal(app)) {
			String roomId = maps.get("roomId");
			if (!TextUtils.isEmpty(roomId)) {
				RoomParams.roomId = roomId;
				VipLog.debug(TAG, "H5 more control by one key = roomId,value = " + roomId);
			}
			String isMaster = maps.get("isMaster");
			if (!TextUtils.isEmpty(isMaster)) {
				RoomParams.isMaster = isMaster;
				VipLog.debug(TAG, "H5 more control by one key = isMaster,value = " + isMaster);
			}
			String device = maps.get("device");
			if (!TextUtils.isEmpty(device)) {
				RoomParams.device = device;
				VipLog.debug(TAG, "H5 more control by one key = device,value = " + device);
			}
		}
	}

	private void queryOscarControlFromLocal(Context context, Map<String, String> maps){
		if(maps == null){
			return;
		}
		// These fields are written even when the keys are missing: sessionId may become null, and
		// isConnected is true only for the exact string "1".
		String enable = maps.get("oscar_switch_enable");
		RoomParams.sessionId = maps.get("oscar_params");
		RoomParams.isConnected = TextUtils.equals(enable,"1");
		// sessionName holds a JSON object: deviceName is brand, manufacturer and model joined by
		// spaces, and os is the codename plus the SDK level.
		JSONObject object = new JSONObject();
		try {
			object.put("deviceName", android.os.Build.BRAND
					+ " " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL)
					.put("os", Build.VERSION.CODENAME + " " + Build.VERSION.SDK_INT);
		} catch (JSONException e) {
		}
		RoomParams.sessionName = object.toString();
	}

	/**
	 * 判断测试包的所在环境
	 *
	 * @param context
	 */
	private void queryStageHeaderFromLocal(Context context, Map<String, String> maps) {
		// Runs only when the session token equals "stage". It then wipes the internal and external
		// cache directories, even if the map is null. If the map has a non-empty l5d-ctx-dtab
		// value, it stores that key and value as the WebView header.
		String token = SessionHolder.getInstance(context).getToken();
		if (!TextUtils.equals("stage", token)) return;
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
		if (maps == null) return;
		String value = maps.get("l5d-ctx-dtab");
		if (!TextUtils.isEmpty(value)) {
			VipLog.debug(TAG, "WebView add header：key = l5d-ctx-dtab , value = ：" + value);
			RoomParams.paramKey = "l5d-ctx-dtab";
			RoomParams.paramValue = value;
		}
	}

	/**
	 * 清除缓存
	 *
	 * @param dir
	 */
	private static boolean deleteDir(File dir) {
		// Recursive delete that removes children before their parent, because File.delete fails on
		// a non-empty directory. A null directory counts as success. The first child that fails
		// stops the walk and returns false, leaving the remaining files in place.
		if (dir == null) {
			return true;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 静态资源方式配置
	 */
	private static void handleConfig(String content) {
		// Parses the remote JSON with Gson. Non-empty domain_whitelist and contenttype_blacklist
		// lists replace the engine's intercept and ignore URLs; empty or absent lists leave them
		// unchanged. Any parse or field error is swallowed, and lists already applied stay in
		// effect.
		if (content == null) return;
		try {
			Gson gson = new Gson();
			StaticSourceInterceptBean interceptBean = gson.fromJson(content, StaticSourceInterceptBean.class);
			if (interceptBean != null) {
				ArrayList<String> interUrls = interceptBean.getDomain_whitelist();
				if (interUrls != null && interUrls.size() > 0) {
					HyperEngine.setInterceptUrls(interUrls);
				}
				ArrayList<String> ingoreUrls = interceptBean.getContenttype_blacklist();
				if (ingoreUrls != null && ingoreUrls.size() > 0) {
					HyperEngine.setIgnoreUrls(ingoreUrls);
				}
				HyperEngine.setDebugEnabled(interceptBean.getHybrid_config().getIsTrack());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onTrimMemory(int level) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onLowMemory() {

	}

	/**
	 * 请求云端判断，是否打开静态资源拦截，配置拦截的域名和http分类型
	 */
	public void requestResourceInterceptRegular() {
		// The listener can fire whenever this key's value arrives, so handleConfig may change
		// engine settings after onCreate has returned.
		RemoteConfigManager.getInstance().registerCustomConfigListener(REMOTE_CONFIG_KEY, new CustomConfigListener() {
			@Override
			public void onConfigComming(String content) {
				handleConfig(content);
			}
		});
	}
}
