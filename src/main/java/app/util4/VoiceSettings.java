/*
 * Reads and writes three voice preferences through PrefsHelper: a number stored as a string, and
 * two on/off switches. When a key is unset, the defaults are 1.0 for the number, random on and
 * spread off.
 */
package app.util4;

import android.content.Context;

import app.util3.PrefsHelper;

public class VoiceSettings {
    public static String RANDOM_KEY = "voice_setting_random_key";
    public static String SPREAD_KEY = "voice_setting_spread_key";
    public static String NUMBER_KEY = "voice_setting_number_key";

    public static double getVoiceNumber(Context context){
        // The number is stored as text and parsed on every read, so a stored value that is not a
        // valid double makes Double.parseDouble throw NumberFormatException.
        return Double.parseDouble(PrefsHelper.getStringWithDefault(context, NUMBER_KEY, "1.0"));
    }

    public static boolean isRandomEnabled(Context context) {
        return PrefsHelper.getBoolean(context, RANDOM_KEY, true);
    }

    public static boolean isSpreadEnabled(Context context) {
        return PrefsHelper.getBoolean(context, SPREAD_KEY, false);
    }

    public static void setRandomEnabled(Context context,boolean isRandomEnabled) {
        PrefsHelper.putBoolean(context, RANDOM_KEY, isRandomEnabled);
    }

    public static void setVoiceNumber(Context context, String number) {
        // The string is stored exactly as given; it is parsed only later, when getVoiceNumber
        // reads it.
        PrefsHelper.putString(context, NUMBER_KEY, number);
    }

    public static void setSpreadEnabled(Context context, boolean isSpreadEnabled) {
        PrefsHelper.putBoolean(context, SPREAD_KEY, isSpreadEnabled);
    }

}
