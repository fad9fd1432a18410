/*
 * Routes debug and error messages to the "opengl" log tag; logError logs only its title.
 */
package com.cyvonex.sdk.player.gl;

import android.util.Log;

/**
 * 提供一些特殊的log
 */
public class GLLog {

	public static void log(String log) {
		Log.d("opengl", log);
	}

	public static void logError(String title, Object error) {
		Log.e("opengl", title);
	}
}
