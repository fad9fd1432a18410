/*
 * Persists menu tips, red points, reminders, a medal tip id and a guide flag in one
 * SharedPreferences file named by the mutable static cacheName. Every getter and setter goes
 * through getPreferences, so after setCacheName all later reads and writes use the new file, and
 * values written earlier stay in the old one. Unwritten string keys read back as "", and the guide
 * flag reads back as true. Setters use apply, so a value is visible to later reads in this process
 * at once and reaches disk in the background.
 */
package app.dramevia;

import android.content.Context;
import android.content.SharedPreferences;

public class TipsPreferences {

    /**
     * Not final, so any caller can change which file every method here uses.
     */
    public static String cacheName = "MenuTipsCache";

    public static boolean isGuideNewNeedShow(Context context) {
        // Defaults to true, so the guide counts as needing display until
        // setGuideNewNeedShow(context, false) is stored.
        return getPreferences(context).getBoolean("guideNewNeedShow", true);
    }

    public static String getMedalRedTipId(Context context) {
        return getPreferences(context).getString("medalRedTipId", "");
    }

    public static String getMenuCache(Context context) {
        return getPreferences(context).getString("menuCache", "");
    }

    public static String getNewRemindCache(Context context) {
        return getPreferences(context).getString("newRemindCache", "");
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(cacheName, 0);
    }

    public static String getCacheName() {
        return cacheName;
    }

    public static String getRedPointsCache(Context context) {
        return getPreferences(context).getString("redPointsCache", "");
    }

    public static String getTipsCache(Context context) {
        // This key starts with a capital letter, unlike the others, and setTipsCache writes the
        // same spelling.
        return getPreferences(context).getString("TipsCache", "");
    }

    public static void setGuideNewNeedShow(Context context, boolean needShow) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean("guideNewNeedShow", needShow);
        edit.apply();
    }

    public static void setMedalRedTipId(Context context, String json) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("medalRedTipId", json);
        edit.apply();
    }

    public static void setMenuCache(Context context, String json) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("menuCache", json);
        edit.apply();
    }

    public static void setNewRemindCache(Context context, String json) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("newRemindCache", json);
        edit.apply();
    }

    public static void setCacheName(String name) {
        cacheName = name;
    }

    public static void setRedPointsCache(Context context, String json) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("redPointsCache", json);
        edit.apply();
    }

    public static void setTipsCache(Context context, String json) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString("TipsCache", json);
        edit.apply();
    }
}
