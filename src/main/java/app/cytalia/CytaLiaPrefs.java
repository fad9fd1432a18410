/*
 * Stores a single diamond-tips string in a private SharedPreferences file named by the mutable
 * static prefsName, which getPrefs reads on each call.
 */
package app.cytalia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  学习中心S.P
 *
 */

public class CytaLiaPrefs {

    public static String prefsName = "cytaLia";

    public static void setPrefsName(String prefsName) {
        CytaLiaPrefs.prefsName = prefsName;
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getDiamondTips(Context context) {
        // Returns "" when no tips were saved; setDiamondTips uses apply, so a new value is visible
        // in memory at once while the disk write happens in the background.
        return getPrefs(context).getString("diamondTips", "");
    }

    public static void setDiamondTips(Context context, String tips) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("diamondTips", tips);
        editor.apply();
    }

}
