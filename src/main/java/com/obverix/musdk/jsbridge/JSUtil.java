/*
 * Builds the JavaScript snippets that return results to the page. wrapJsVar yields an expression
 * that evaluates to a {status, message} object, used for synchronous replies. execCallback adds
 * keepCallback to the same object and passes it to plus.bridge.callbackFromNative with a callback
 * id. Strings are escaped by toJsResponseText when they go between single quotes, while JSON and
 * numbers go in raw.
 */
package com.obverix.musdk.jsbridge;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSUtil {

	/**
	 * Status codes placed in result.status; OK is 0 and every error code is 10001 or above.
	 */
	public static int OK = 0;
	public static int NO_RESULT = 10001;
	public static int PLUGIN_NOT_FOUND = 10002;
	public static int CLASS_NOT_FOUND_EXCEPTION = 10003;
	public static int PLUGIN_INIT_FAILED = 10004;
	public static int INVALID_ACTION = 10005;
	public static int JSON_EXCEPTION = 10006;
	public static int UNKNOWN_ERROR = 10007;
	public static int ERROR = 10008;

	@Deprecated
	public static String wrapJsVar(boolean b) {
		return wrapJsVar(String.valueOf(b), false);
	}

	@Deprecated
	public static String wrapJsVar(double d) {
		return wrapJsVar(String.valueOf(d), false);
	}

	@Deprecated
	public static String wrapJsVar(float f) {
		return wrapJsVar(String.valueOf(f), false);
	}

	@Deprecated
	public static String wrapJsVar(String var) {
		return wrapJsVar(var, true);
	}

	@Deprecated
	public static String wrapJsVar(JSONArray var) {
		return wrapJsVar(var.toString(), false);
	}
	@Deprecated
	public static String wrapJsVar(JSONObject var) {
		return wrapJsVar(var.toString(), false);
	}
	@Deprecated
	public static String wrapJsVar(String var, boolean takeQuotes) {
		return wrapJsVar(OK, var, takeQuotes);
	}

	public static String wrapJsVar(int code, int var) {
		return wrapJsVar(code, String.valueOf(var), false);
	}

	public static String wrapJsVar(int code, String var) {
		return wrapJsVar(code, var, true);
	}

	/**
	 * With takeQuotes the message is escaped and single-quoted, otherwise it is inserted as a raw
	 * expression; e.g. wrapJsVar(10007) gives result.status = 10007;result.message = 10007. A null
	 * var formats as the text null.
	 */
	public static String wrapJsVar(int code, String var, boolean takeQuotes) {
		String result = null;
		String fm = "(function(){var result= {};result.status = %d;result.message = "
				+ (takeQuotes ? "'%s'" : "%s") + ";return result;})()";

		if(takeQuotes){
			var = toJsResponseText(var);
		}
		result = String.format(fm, code, var);
		return result;
	}

	public static String wrapJsVar(int status) {

		return wrapJsVar(status, String.valueOf(status), false);
	}

	public static String toJsResponseText(String response) {
		// \ --> \\
		// ' --> \'
		// " --> \"
		// \n --> \\n
		// \r --> \\r

		String result = response;
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again; e.g. it's becomes it\'s. Null or empty input comes back
		// unchanged.
		if(!TextUtils.isEmpty(response)){
			result = response.replace("\\", "\\\\");
			result = result.replace("'", "\\'");
			result = result.replace("\"", "\\\"");
			result = result.replace("\n", "\\n");
			result = result.replace("\r", "\\r");
		}

		return result;
	}

	/**
	 * @param pRawScript true: the script is inserted as a JS expression;
	 *                   false: it is escaped and inserted as a quoted string
	 */
	public static void execCallback(IWebview pWebview, String pChildTag,
			String pCallbackScript, int pCode, boolean pRawScript,
			boolean pKeepCallback) {

		String fm = "var args = (function(){var result= {};result.status = %d;result.message = "
				+ ((pRawScript ? "%s" : "'%s'")
				+ ";result.keepCallback = %s;return result;})();plus.bridge.callbackFromNative('%s', args);");

		// Quoted mode escapes the text, so a string containing quotes or newlines stays one
		// JavaScript string literal.
		if(!pRawScript){
			pCallbackScript = toJsResponseText(pCallbackScript);
		}

		String js = String.format(fm, pCode, pCallbackScript,
				pKeepCallback, pChildTag);

		// With no webview the script is built and then dropped.
		if (pWebview != null){
			pWebview.executeScript(js);
		}
	}

	public static void execCallback(IWebview pWebview, String pChildTag,
			String pCallbackScript, int pCode, boolean pKeepCallback) {

		execCallback(pWebview, pChildTag, pCallbackScript, pCode, false, pKeepCallback);
	}

	public static void execCallback(IWebview pWebview, String pChildTag,
			JSONArray pCallbackScript, int pCode, boolean pKeepCallback) {

		// The JSON and number overloads pass raw mode, so the page receives a real object, array
		// or number rather than its text.
		execCallback(pWebview, pChildTag, pCallbackScript.toString(), pCode,
				true, pKeepCallback);
	}

	public static void execCallback(IWebview pWebview, String pChildTag,
			JSONObject pCallbackScript, int pCode, boolean pKeepCallback) {

		execCallback(pWebview, pChildTag, pCallbackScript.toString(), pCode,
				true, pKeepCallback);
	}

	public static void execCallback(IWebview pWebview, String pChildTag,
			double pCallbackScript, int pCode, boolean pKeepCallback) {

		execCallback(pWebview, pChildTag, String.valueOf(pCallbackScript), pCode,
				true, pKeepCallback);
	}
}
