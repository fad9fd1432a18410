/*
 * Static helpers that read and write four values in one private SharedPreferences file, each under
 * a key spelled like its StudyClass constant, which supplies the fallback when the key is absent.
 * Every call looks the file up again by preferencesName, and every setter commits through apply.
 */
package com.cyvonex.app.study.popup.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class StudyPreferences {

    /**
     * Mutable and shared by all methods: after setPreferencesName, later reads and writes go to
     * the new file, and values in the old file are not carried over.
     */
    public static String preferencesName = "sub_study";

    public static long getCouponPopupExpiredTime(Context context) {
        // Returns 0 until a time has been stored.
        return getPreferences(context).getLong("couponPopupExpiredTime", StudyClass.couponPopupExpiredTime);
    }

    public static boolean isHasShowTeacherGuide(Context context) {
        return getPreferences(context).getBoolean("hasShowTeacherGuide", StudyClass.hasShowTeacherGuide);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static String getPreferencesName() {
        return preferencesName;
    }

    public static String getPromotionVersion(Context context) {
        // Returns "-1" when no version has been stored.
        return getPreferences(context).getString("promotionVersion", StudyClass.promotionVersion);
    }

    public static String getWorkOrderForSitVersion(Context context) {
        return getPreferences(context).getString("workOrderForSitVersion", StudyClass.workOrderForSitVersion);
    }

    public static void setCouponPopupExpiredTime(Context context, long couponPopupExpiredTime) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong("couponPopupExpiredTime", couponPopupExpiredTime);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported to the caller.
        editor.apply();
    }

    public static void setHasShowTeacherGuide(Context context, boolean hasShowTeacherGuide) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("hasShowTeacherGuide", hasShowTeacherGuide);
        editor.apply();
    }

    public static void setPreferencesName(String preferencesName) {
        StudyPreferences.preferencesName = preferencesName;
    }

    public static void setPromotionVersion(Context context, String promotionVersion) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("promotionVersion", promotionVersion);
        editor.apply();
    }

    public static void setWorkOrderForSitVersion(Context context, String workOrderForSitVersion) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("workOrderForSitVersion", workOrderForSitVersion);
        editor.apply();
    }

}
