/*
 * Keeps one chosen country as a code, a name and a boolean flag in the shared preference store
 * through PrefsHelper, using the application context from AppContext. saveCountry sets the flag to
 * true, and clear writes empty strings and sets it to false, so isFlag tells whether a country is
 * currently saved.
 */
package app.util3;

import app.context.AppContext;

public class CountryPrefs {
    public final static String KEY_CODE = "COUNTRY_CODE";
    public final static String KEY_NAME = "COUNTRY_NAME";
    public final static String KEY_FLAG = "COUNTRY_FLAG";

    /**
     * Returns an empty string when no code was ever saved or after clear, never null.
     */
    public static String getCode() {
        String code = PrefsHelper.getStringWithDefault(AppContext.getContext(), KEY_CODE, "");
        return code;
    }

    public static String getName() {
        String name = PrefsHelper.getStringWithDefault(AppContext.getContext(), KEY_NAME, "");
        return name;
    }

    public static boolean isFlag() {
        boolean flag = PrefsHelper.getBoolean(AppContext.getContext(), KEY_FLAG, false);
        return flag;
    }

    /**
     * Overwrites the keys with empty values instead of removing them.
     */
    public static void clear(){
        PrefsHelper.putString(AppContext.getContext(), KEY_CODE, "");
        PrefsHelper.putString(AppContext.getContext(), KEY_NAME, "");
        PrefsHelper.putBoolean(AppContext.getContext(), KEY_FLAG,false);
    }

    public static void saveCountry(String name, String code) {
        PrefsHelper.putString(AppContext.getContext(), KEY_CODE, code);
        PrefsHelper.putString(AppContext.getContext(), KEY_NAME, name);
        PrefsHelper.putBoolean(AppContext.getContext(), KEY_FLAG,true);
    }
}
