/*
 * Startup hook that runs after the LNet and LAccount starters. It sets up session handling: it
 * refreshes the content provider authority, adds a session-id interceptor to network requests, and
 * registers a listener. Whenever the session changes, that listener copies the new id into hybrid
 * storage, analytics properties and a common request header.
 */
package com.cyvonex.app.session;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.session.contentprovider.SessionContentProvider;
import com.cyvonex.app.session.iinterface.SessionChangeListener;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import app.session2.SessionHolder;

import app.net.SessionIdInterceptor;

import account.HybridSessionHelper;

@Start(name = "LSession", after = {"LNet", "LAccount"})
public class SessionApplicationProxy implements ApplicationLifecycleCallbacks {
	@Override
	public void onCreate(final Application application) {
		SessionContentProvider.updateAuthority(application);

		NetHelper.getInstance().addInterceptor(new SessionIdInterceptor());

		SessionChangeListener sessionChangeListener = new SessionChangeListener() {
			@Override
			public void onChanged(String session) {
				// A null or empty session becomes an empty string, so each store is overwritten
				// rather than keeping the previous id.
				if (TextUtils.isEmpty(session))
					session = "";
				HybridSessionHelper.getInstance(application).putString("vk_session_id", session);
				Statistician.getInstance().addPublicProperty("vk_session_id", session);
				NetHelper.getInstance().addCommonHeader("vk-session-id", session);
				// Called after the header update, so network clients created after the reset see
				// the new header.
				NetClientFactory.reset();
			}
		};
		SessionHolder.getInstance().addListener(sessionChangeListener);
		// Registered last, after the session listener is in place.
		AccountStoreWriter.register(application);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onTrimMemory(int i) {

	}
	@Override
	public void onLowMemory() {

	}
}
