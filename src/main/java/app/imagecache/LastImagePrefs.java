/*
 * Saves and reads one image path string in a private SharedPreferences file whose name is a static
 * field that setPrefsName can change at run time.
 */
package app.imagecache;

import android.content.Context;
import android.content.SharedPreferences;

//保存上一次图片的地址
public class LastImagePrefs {

	/**
	 * Changing this makes later calls use a different preferences file, so a path saved under the
	 * old name is no longer found.
	 */
	public static String prefsName = "lastimagepath";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void saveLastImagePath(Context context, String  last) {
		SharedPreferences settings = getPrefs(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lastImagePath", last);
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	public static String getLastImagePath(Context context) {
		SharedPreferences settings = getPrefs(context);
		// Returns an empty string when no path has been saved yet.
		return settings.getString("lastImagePath", "");
	}

	public static String getPrefsName() {
		return prefsName;
	}

	public static void setPrefsName(String prefsName) {
		LastImagePrefs.prefsName = prefsName;
	}

}
