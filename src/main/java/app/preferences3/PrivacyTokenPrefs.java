/*
 * Saves and returns a sign-in token string in a private SharedPreferences file. It falls back to
 * an empty string when no token has been stored.
 */
package app.preferences3;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyTokenPrefs {
    /**
     * The file name is resolved on every getPrefs call, so setPrefsName switches which file later
     * token reads and writes use.
     */
    public static String prefsName = "privacyPolicyToken";
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName){
        PrivacyTokenPrefs.prefsName=prefsName;
    }

    public static String getSignInToken(Context context) {
        return getPrefs(context).getString("signInTokenArray","");
    }

    public static void setSignInToken(Context context, String signInTokenArray){
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString("signInTokenArray",signInTokenArray);
        // apply makes the new token readable at once and defers the disk write.
        edit.apply();
    }

}
