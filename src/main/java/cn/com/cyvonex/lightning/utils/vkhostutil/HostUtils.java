/*
 * Sets up host resolution: init registers a LightningHost under its name and derives the
 * environment from HostManager2's URL, and setEnv turns an empty name or "default" into
 * HOST_ONLINE before storing it.
 */
package cn.com.cyvonex.lightning.utils.vkhostutil;

import android.content.Context;

import app.network.HostManager2;

public class HostUtils {

	public static void init(Context context) {
		HostManager.getInstance().registHosts(LightningHost.model, new LightningHost());

		HostManager2 hostManager = HostManager2.INSTANCE;
		// The "pre" check runs first, so a URL containing both "pre" and "stage" selects pre;
		// anything else becomes online.
		if (hostManager.getEnvUrl().contains("pre")) {
			setEnv("pre");
		} else if (hostManager.getEnvUrl().contains("stage")) {
			setEnv("stage");
		} else {
			setEnv("online");
		}
	}

	public static boolean isOnlineHost() {
		return HostManager.getInstance().getEnv().equals(Host.ONLINE.host);
	}

	private static boolean hasStand = false;

	/**
	 * True while the environment is online and swithAnotherHost has not yet been called.
	 */
	public static boolean needRetry() {
		return isOnlineHost() && !hasStand;
	}

	public enum Host {
		ONLINE("online"),
		ANOTHER("onlineAnother");

		private String host;

		Host(String host) {
			this.host = host;
		}
	}


	public static void setEnv(String env) {
		if (env.isEmpty() || env.equals("default")) {
			HostManager.getInstance().setEnv(HostManager.HOST_ONLINE);
		} else {
			HostManager.getInstance().setEnv(env);
		}
	}

	public static void swithAnotherHost() {
		LightningHost.setStandOnlineHost();
		hasStand = true;
	}

}
