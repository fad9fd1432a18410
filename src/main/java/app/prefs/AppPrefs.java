/*
 * Stores home-screen flags and values in one private SharedPreferences file. The file name comes
 * from the mutable static prefsName, which defaults to "home". Each getter reads a fixed key with
 * a fallback, and each setter writes through an editor with apply, which updates memory at once
 * and writes to disk in the background. setPrefsName redirects every later read and write to
 * another file, and values saved in the old file stay there.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class AppPrefs {

	public static String prefsName = "home";

	public static String getPrefsName() {
		return prefsName;
	}

	public static SharedPreferences getPrefs(Context context) {
		// The file is looked up on every call, so a name set with setPrefsName takes effect at
		// once.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void setPrefsName(String prefs) {
		prefsName = prefs;
	}

	public static long getMarketSourceTime(Context context) {
		// Returns 0 when nothing was saved. The key string, not the method name, identifies the
		// stored value, so changing the key would lose values saved earlier.
		return getPrefs(context).getLong("marketSorceTime", 0);
	}

	public static void setMarketSourceTime(Context context, long sourceTime) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong("marketSorceTime", sourceTime);
		editor.apply();
	}

	/**
	 * 获取是否是新版主页
	 * true：新版首页
	 * false：老版首页
	 */
	public static boolean isNewHomePageShown(Context context) {
		// Defaults to true, so the new home page is assumed until false is stored.
		return getPrefs(context).getBoolean("isShowNewHomePage", true);
	}

	/**
	 * 记录是否是新版首页
	 * @param showNewHomePage  true：新版首页 ；false：老版首页
	 */
	public static void setNewHomePageShown(Context context, boolean showNewHomePage) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("isShowNewHomePage", showNewHomePage);
		editor.apply();
	}

	/**
	 * 获取首页Tab信息
	 */
	public static String getHomeTabJsonInfo(Context context) {
		return getPrefs(context).getString("homeTabJsonInfo", "");
	}

	/**
	 * 设置首页Tab信息
	 */
	public static void setHomeTabJsonInfo(Context context, String json) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("homeTabJsonInfo", json);
		editor.apply();
	}

	/**
	 * 获取已展示标记
	 */
	public static Set<String> getTabTipKeys(Context context) {
		// Returns null, not an empty set, when no keys were saved; copy the set before changing
		// it, because SharedPreferences may return its own stored instance.
		return getPrefs(context).getStringSet("tabTipKeys", null);
	}

	/**
	 * 设置已展示标记
	 */
	public static void setTabTipKeys(Context context, Set<String> keys) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putStringSet("tabTipKeys", keys);
		// Pass a new Set rather than an edited copy of the one from getTabTipKeys, or the change
		// may not be detected and saved.
		editor.apply();
	}

	public static boolean isCourseConfirmGuideShown(Context context) {
		return getPrefs(context).getBoolean("hasShowCourseConfirmGuide", false);
	}

	public static void setCourseConfirmGuideShown(Context context, boolean isShow) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("hasShowCourseConfirmGuide", isShow);
		editor.apply();
	}

	public static boolean isCourseCancelGuideShown(Context context) {
		// Keep this key string exactly as written so values saved earlier can still be read.
		return getPrefs(context).getBoolean("hasShowCourseCancleGuide", false);
	}

	public static void setCourseCancelGuideShown(Context context, boolean isShow) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean("hasShowCourseCancleGuide", isShow);
		editor.apply();
	}

	public static String getBottomPopupId(Context context) {
		return getPrefs(context).getString("bottomPopupId", "");
	}

	public static void setBottomPopupId(Context context, String id) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("bottomPopupId", id);
		editor.apply();
	}
	public static String getFloatAdsClickCount(Context context) {
		// The click count is stored as a string with an empty default, so callers have to parse
		// it.
		return getPrefs(context).getString("floatAdsClickCount", "");
	}

	public static void setFloatAdsClickCount(Context context, String clickCount) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString("floatAdsClickCount", clickCount);
		editor.apply();
	}
}
