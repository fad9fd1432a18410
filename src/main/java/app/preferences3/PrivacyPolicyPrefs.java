/*
 * Keeps the privacy-policy agreement flag in a private SharedPreferences file. It reads false
 * until setPrivacyPolicyAgreed stores a value.
 */
package app.preferences3;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPolicyPrefs {
    /**
     * getPrefs uses this field each time it is called. Changing it via setPrefsName points later
     * calls at a different file and leaves earlier values behind.
     */
    public static String prefsName = "privacyPolicy";


    public static boolean hasAgreedPrivacyPolicy(Context context){

        return getPrefs(context).getBoolean("hasAgreedPrivacyPolicy", false);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setPrefsName(String prefsName) {
        PrivacyPolicyPrefs.prefsName = prefsName;
    }

    public static String getPrefsName() {
        return prefsName;
    }


    public static void setPrivacyPolicyAgreed(Context context, boolean value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean("hasAgreedPrivacyPolicy", value);
        // apply makes the value visible to readers immediately, while the disk write finishes
        // asynchronously.
        edit.apply();
    }



}
