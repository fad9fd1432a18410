/*
 * Routes JavaScript bridge calls from a web view to plugin objects named in an asset XML file, and
 * drives work tied to page loading. The constructor parses the plugin table once per process into
 * static fields and reads the framework script once, and each instance then keeps lazily created
 * plugins by name. exec decodes a JSON array and runs the plugin either inline or posted to a
 * main-thread handler. openNewPager, pagerLoadFinish and onDestroy reset plugins, re-inject the
 * script, and arm or cancel a load timeout message, while system-event listeners are kept per
 * event type and called on the main thread.
 */
package com.obverix.musdk.jsbridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.webkit.WebViewClient;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.base.utils.Utility;
import com.obverix.musdk.jsbridge.plugin.MuPlugin;
import com.obverix.musdk.logger.MuLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginManager implements IApp {

	public static final String TAG = "PluginManager";
	/**
	 * Name-to-class table shared by all instances, filled once by parsePluginXml and copied into
	 * mLoadPlugins by each instance.
	 */
	public static HashMap<String, String> sConfigPlugins = new HashMap<String, String>();
	/**
	 * Set in a finally block even when parsing fails, so a missing or broken XML file is never
	 * parsed again in this process.
	 */
	public static boolean sParsedPlugins = false;
    public static final int MSG_CHECK_TIMEOUT = 1;
    /**
     * In milliseconds, so H5Handler reports a connect error 30 seconds after openNewPager unless
     * pagerLoadFinish cancels it first.
     */
    public static final int LOAD_URL_TIMEOUT = 30000; ///load url timeout.
	public MuWebView mWebView;
	public HashMap<String, PluginEntry> mLoadPlugins = new HashMap<String, PluginEntry>();
	public Handler mHandler;
	public static final String XML_PLUGIN = "feature";
	public static final String XML_PLUGIN_NAME = "name";
	public static final String XML_PLUGIN_CLASS = "value";
	public static final String CALLBACK_ID_TAG = "munacallback";
	/**
	 * Holds the script prefixed with "javascript:" so that loadUrl runs it; stays null if the
	 * asset can't be read, which makes executeFrameworkJs do nothing.
	 */
	public static String sFrameworkJs;
	/**
	 * True between openNewPager and pagerLoadFinish; the timeout message only acts while it is
	 * set.
	 */
	public boolean mLoadingUrl = false;
	public HashMap<SysEventType, ArrayList<ISysEventListener>> mSysEventTypeListener = new HashMap<SysEventType, ArrayList<ISysEventListener>>();
	
	/**
	 * Keeps the manager through a weak reference so a queued timeout message doesn't keep it and
	 * its web view alive; once the manager is collected, messages are ignored.
	 */
	private static class H5Handler extends Handler {

		public WeakReference<PluginManager> mReference;
		public H5Handler(Looper looper,PluginManager pm) {
			super(looper);
			mReference = new WeakReference<PluginManager>(pm);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PluginManager pm = mReference.get();
			if(pm == null) return;
			if(msg.what == MSG_CHECK_TIMEOUT) {
				if(pm.mLoadingUrl) {
					pm.mWebView.stopLoading();
					// msg.obj carries the URL given to openNewPager, which is reported as the
					// failing URL.
					pm.mWebView.getMuWebViewClient().onReceivedError(pm.mWebView, WebViewClient.ERROR_CONNECT, "The connection timeout.", (String) msg.obj);
				}
			} 
			
		}
		
	}
	
	public PluginManager(MuWebView view) {
		mWebView = view;
		loadPlugins();
		loadFrameworkJs(mWebView.getContext().getAssets());
	}
	
	/**
	 * Creates the main-looper handler lazily with double-checked locking; openNewPager and
	 * pagerLoadFinish use mHandler directly only after calling this, which is what keeps it
	 * non-null there.
	 */
	private Handler getHandler() {
		if(mHandler == null) {
			synchronized (PluginManager.class) {
				if(mHandler == null) {
					mHandler = new H5Handler(Looper.getMainLooper(),this);
				}
			}
		}
		return mHandler;
	}

	/**
	 * Expects an array of plugin name, action, sync flag and args; with the flag true the plugin's
	 * return value goes straight back, with it false OK is returned at once and the plugin runs
	 * later. Bridge and JSON errors come back as wrapped error values rather than being thrown.
	 */
	public String exec(String msg) {
		try {
			JSONArray array = new JSONArray(msg);
			String pluginName = array.optString(0);
			String action = array.optString(1);
			boolean sync = array.optBoolean(2);
			JSONArray args = array.optJSONArray(3);
			MuLog.debug(TAG,"current pager is :" + mWebView.getUrl() + (sync ? ". Sync" : ". Async") + " exec plugin event! plugin name:" + pluginName + ", action:" + action +", args: " + args);
			if (sync) {
				return execSync(pluginName, action, args);
			} else {
				execAsync(pluginName, action, args);
				return JSUtil.wrapJsVar(JSUtil.OK);
			}
		} catch (JsBridgeException e) {
			return JSUtil.wrapJsVar(e.getErrCode(),e.getMessage());
		} catch (JSONException e) {
			return JSUtil.wrapJsVar(JSUtil.JSON_EXCEPTION);
		}
	}
	
	/**
	 * Runs the plugin on the main thread; a failure reaches the page only through a callback, and
	 * only when the first argument is a callback id.
	 */
	public void execAsync(final String pluginName, final String action, final JSONArray args) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					getPlugin(pluginName).execute(action, mWebView, args);
				} catch (JsBridgeException e) {
					MuLog.error(TAG,e);
					///app 抛出异常后,js端如果还注册了回调,执行回调失败消息
					if(args == null) return;
					try {
						String callbackId = args.optString(0);
						// Only a first argument starting with CALLBACK_ID_TAG is treated as a
						// callback id.
						if(callbackId != null && callbackId.startsWith(CALLBACK_ID_TAG))
							JSUtil.execCallback(mWebView, callbackId, e.getMessage(), e.getErrCode(),false);
					} catch (Exception e1) {
						MuLog.error(TAG,e);
					}
				}
			}
		});
	}

	/**
	 * Any exception other than a bridge exception is wrapped as UNKNOWN_ERROR, so callers handle a
	 * single exception type.
	 */
	public String execSync(final String pluginName, final String action, final JSONArray args) throws JsBridgeException {
		try {
			MuPlugin plugin = getPlugin(pluginName);
			return plugin.execute(action, mWebView, args);
		} catch (JsBridgeException e) {
			throw e;
		} catch (Exception e) {
			throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, e);
		}
	}
	
	/**
	 * On first use, creates the plugin by reflection through its no-argument constructor, calls
	 * init with the web view, then caches it in the entry. If init throws, nothing is cached and
	 * the next call tries again.
	 */
	private MuPlugin getPlugin(String pluginName) throws JsBridgeException {
		PluginEntry entry = mLoadPlugins.get(pluginName);
		if (entry == null) {
			throw new JsBridgeException(JSUtil.PLUGIN_NOT_FOUND, "plugin not found");
		}
		if (entry.getPlugin() == null) {
			MuPlugin plugin = null;
			try {
				plugin = (MuPlugin) Class.forName(entry.getPluginClass()).newInstance();
			} catch (Exception e) {
				throw new JsBridgeException(JSUtil.CLASS_NOT_FOUND_EXCEPTION, "create plugin failed!", e);
			}
			try {
				plugin.init(mWebView);
			} catch (Throwable err) {
				throw new JsBridgeException(JSUtil.PLUGIN_INIT_FAILED, err);
			}
			entry.setPlugin(plugin);
		}
		return entry.getPlugin();
	}

	/**
	 * When the static table is empty, mLoadPlugins is left untouched.
	 */
	private void loadPlugins() {
		parsePluginXml();
		if (sConfigPlugins.size() == 0) {
			return;
		}
		mLoadPlugins.clear();
		Set<String> keys = sConfigPlugins.keySet();
		for (String key : keys) {
			PluginEntry entry = new PluginEntry();
			entry.setPluginName(key);
			entry.setPluginClass(sConfigPlugins.get(key));
			MuLog.debug(TAG,"loaded plugin:" + key);
			mLoadPlugins.put(key, entry);
		}
	}

	/**
	 * Synchronized on the instance, not the class, so the static sParsedPlugins flag is the only
	 * guard shared between managers.
	 */
	private synchronized void parsePluginXml() {
		if (sParsedPlugins) {
			return;
		}
		sConfigPlugins.clear();
		XmlPullParser parser = Xml.newPullParser();
		InputStream stream = null;
		try {
			Context context = ContextHolder.getApplicationContext();
			stream = context.getResources().getAssets().open("obverix/Properties.xml");
			parser.setInput(stream, "UTF-8");
			// Starting at -1 makes the first pass match no case and just call next(), which moves
			// onto the first real event.
			int eventType = -1;
			PluginEntry entry = null;
			String tmpNameSpace = parser.getNamespace();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (XML_PLUGIN.equals(parser.getName())) {
							entry = new PluginEntry();
							entry.setPluginName(parser.getAttributeValue(tmpNameSpace, XML_PLUGIN_NAME));
							entry.setPluginClass(parser.getAttributeValue(tmpNameSpace, XML_PLUGIN_CLASS));
						}
						break;
					case XmlPullParser.END_TAG:
						// An entry is stored only at the closing feature tag; a later feature with
						// the same name overwrites the earlier class.
						if (XML_PLUGIN.equals(parser.getName()) && entry != null) {
							sConfigPlugins.put(entry.getPluginName(), entry.getPluginClass());
							entry = null;
						}
						break;
					}
					eventType = parser.next();
				} catch (IOException e) {
					MuLog.error(TAG,"parse plugin xml io error!",e);
					break;
				} catch (XmlPullParserException e) {
					MuLog.error(TAG,"parse plugin xml error!",e);
					break;
				}
			}
		} catch (XmlPullParserException e) {
			MuLog.error(TAG,"open plugin xml failed!",e);
		} catch (IOException e) {
			MuLog.error(TAG,"open plugin xml failed!",e);
		} finally {
			Utility.closeSilently(stream);
			sParsedPlugins = true;
		}
	}

	/**
	 * Each listener gets its own posted runnable, so listeners run later on the main thread in
	 * registration order, not inside this call.
	 */
	public void executeSysEvent(final SysEventType event, final Object data) {
		ArrayList<ISysEventListener> listeners = mSysEventTypeListener.get(event);
		if(listeners != null && listeners.size() > 0) {
			for(int i = 0; i < listeners.size(); i++) {
				final ISysEventListener listener = listeners.get(i);
				getHandler().post(new Runnable() {
					public void run() {
						if(listener != null) listener.onExecute(event, data);
					}
				});
			}
		}
	}
	
	/**
	 * Calls onDestroy only on plugins created so far, then clears them and destroys the web view.
	 * With no configured plugins it returns early and leaves the web view alone.
	 */
	public void onDestroy() {
		MuLog.debug(TAG,"on destroy!");
		if (mLoadPlugins.size() == 0) {
			return;
		}
		if (mHandler != null) {
			mHandler.removeMessages(MSG_CHECK_TIMEOUT);
		}
		Set<String> plugins = mLoadPlugins.keySet();
		for (String str : plugins) {
			PluginEntry entry = mLoadPlugins.get(str);
			if (entry.getPlugin() == null) {
				continue;
			}
			try {
				entry.getPlugin().onDestroy(mWebView);
			} catch (Throwable e) {
				MuLog.error(TAG, "plugin:" + str + " onDestroy error!",e);
			}
		}
		mLoadPlugins.clear();
		mWebView.destroy();
	}
	
	/**
	 * The reset is posted first and the script 200 ms later, so plugins are reset before the page
	 * sees the script again. Any pending timeout is replaced by one for this URL.
	 */
	public void openNewPager(String url) {
		MuLog.debug(TAG,"open new pager! [" + url + "]");
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				resetAllPlugins();
			}
		});
		
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				executeFrameworkJs();
			}
		}, 200);

		mLoadingUrl = true;
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
        Message msg = Message.obtain();
        msg.what = MSG_CHECK_TIMEOUT;
        msg.obj = url;
        mHandler.sendMessageDelayed(msg, LOAD_URL_TIMEOUT);
	}
	
	/**
	 * Injects the script again once the page has finished, and cancels the timeout.
	 */
	public void pagerLoadFinish() {
		getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				executeFrameworkJs();
			}
		});
		mLoadingUrl = false;
        mHandler.removeMessages(MSG_CHECK_TIMEOUT);
	}
	
	
	/**
	 * Only plugins already created get onReset; one plugin's error is logged and doesn't stop the
	 * rest.
	 */
	private void resetAllPlugins() {
		MuLog.debug(TAG,"reset all plugins!");
		if (mLoadPlugins.size() == 0) {
			return;
		}
		Set<String> plugins = mLoadPlugins.keySet();
		for (String str : plugins) {
			PluginEntry entry = mLoadPlugins.get(str);
			if (entry.getPlugin() == null) {
				continue;
			}
			try {
				entry.getPlugin().onReset(mWebView);
			} catch (Throwable e) {
				MuLog.error(TAG, "plugin：" + str + " onReset error!",e);
			}
		}
	}
	
	private void executeFrameworkJs() {
		if(sFrameworkJs == null) return;
		MuLog.debug(TAG,"load muna.js success!");
		mWebView.loadUrl(sFrameworkJs);
	}
	
	/**
	 * Joins the lines with newlines after the "javascript:" prefix; on a read error sFrameworkJs
	 * stays null and a later instance tries again.
	 */
	private synchronized void loadFrameworkJs(AssetManager am) {
		if(sFrameworkJs == null) {
			BufferedReader bufferedReader = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("javascript:");
				bufferedReader = new BufferedReader(new InputStreamReader(am.open("obverix/muna.js")));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
					sb.append("\n");
				}
				sFrameworkJs=  sb.toString();
				MuLog.debug(TAG,"read muna.js success!");
			} catch (IOException e) {
				MuLog.error(TAG,"read muna.js error!",e);
			} finally {
				Utility.closeSilently(bufferedReader);
			}
		}
	}
	
	@Override
	public void registerSysEventListener(ISysEventListener listener,SysEventType eventType) {
		ArrayList<ISysEventListener> listeners = mSysEventTypeListener.get(eventType);
		if(listeners == null) {
			listeners = new ArrayList<ISysEventListener>();
			mSysEventTypeListener.put(eventType, listeners);
		}
		listeners.add(listener);
	}

	@Override
	public void unregisterSysEventListener(ISysEventListener listener,SysEventType eventType) {
		ArrayList<ISysEventListener> listeners = mSysEventTypeListener.get(eventType);
		// remove drops only the first matching occurrence.
		if(listeners != null && listeners.size() > 0) listeners.remove(listener);
	}
}
