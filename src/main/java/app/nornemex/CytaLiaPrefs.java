/*
 * Wraps one private SharedPreferences file whose name is held in prefsName, with a getter and a
 * setter for each stored value. Every accessor looks the file up again through getPrefs, so the
 * name in effect at call time decides which file is read or written. String getters default to the
 * empty string and boolean getters to false when a key is absent. Setters write with apply.
 */
package app.nornemex;

import android.content.Context;
import android.content.SharedPreferences;

public class CytaLiaPrefs {
    public static String prefsName = "cytaLia";

    public static String getPrefsName() {
        return prefsName;
    }

    /**
     * 不允许动态修改，否则可能导致数据读到错误的sp文件
     */
    public static void setPrefsName(String prefsName) {
        CytaLiaPrefs.prefsName = prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app. Because the name is read on each call, values
        // written under an earlier name stay in that earlier file and are not seen under the new
        // one.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getBodyInfo(Context context) {
        SharedPreferences sp = getPrefs(context);
        // An empty string stands for an absent value, so callers cannot tell a stored empty string
        // from nothing stored.
        return sp.getString("bodyInfo", "");
    }

    public static void setBodyInfo(Context context, String bodyInfo) {
        SharedPreferences sp = getPrefs(context);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bodyInfo", bodyInfo);
        // apply updates the in-memory copy at once, so later reads in this process see the value,
        // but the disk write happens in the background.
        editor.apply();
    }

    /******************学习中心折扣标签*****************/
    public static String getDiamondTips(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString("diamondTips", "");
    }

    public static void setDiamondTips(Context context, String tips) {
        SharedPreferences sp = getPrefs(context);
        // This is the same editor sequence as above, chained into one statement.
        sp.edit().putString("diamondTips", tips).apply();
    }

    /******************banner存储*****************/

    public static String getBannerList(Context context) {
        SharedPreferences sp = getPrefs(context);
        // Holds the combined banner models string that BannerDiamondIconCache rewrites as a whole
        // on each save. It is empty until the first non-empty save.
        return sp.getString("bannerList", "");
    }

    public static void setBannerList(Context context, String bannerInfo) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bannerList", bannerInfo);
        editor.apply();
    }

    /******************二楼存储*****************/

    public static String getSecondFloorInfo(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString("secondFloorInfo", "");
    }

    public static void setSecondFloorInfo(Context context, String secondFloor) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("secondFloorInfo", secondFloor);
        editor.apply();
    }

    /******************二楼入口已展示标志*****************/

    public static boolean getHasShowSecondFloor(Context context) {
        SharedPreferences sp = getPrefs(context);
        // Getter and setter must use this identical key string. Changing it in one place only
        // would make earlier stored flags read as false.
        return sp.getBoolean("hasShowecondFloor", false);
    }

    public static void setHasShowSecondFloor(Context context, boolean has) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("hasShowecondFloor", has);
        editor.apply();
    }

    /******************Tab 消息提示*****************/

    public static String getTabTips(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString("tabTips", "");
    }

    public static void setTabTips(Context context, String preTabTips) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putString("tabTips", preTabTips).apply();
    }
    /*****************首次新增加号提醒展示************************/

    public static boolean getIntroNewAddHasShow(Context context){
        SharedPreferences sp = getPrefs(context);
        // This reads false on a fresh install and until setIntroNewAddHasShow(true) has been
        // called.
        return sp.getBoolean("introNewAddHasShow", false);
    }

    public static void setIntroNewAddHasShow(Context context, boolean isHasShow){
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("introNewAddHasShow", isHasShow);
        editor.apply();
    }
    /*****************首次新TAB提醒展示************************/

    public static boolean getIntroNewTabHasShow(Context context){
        SharedPreferences sp = getPrefs(context);
        return sp.getBoolean("introNewTabHasShow", false);
    }

    public static void setIntroNewTabHasShow(Context context, boolean isHasShow){
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("introNewTabHasShow", isHasShow);
        editor.apply();
    }
    /*****************V课的信息************************/

    public static String getVClassRedPoint(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString("vClassRedPoint", "");
    }

    public static void setVClassRedPoint(Context context, String vClassRedPoint) {
        SharedPreferences sp = getPrefs(context);
        sp.edit().putString("vClassRedPoint", vClassRedPoint).apply();
    }

    public static String getDiamondList(Context context) {
        // Like bannerList and headIconList, this entry holds the combined string that
        // BannerDiamondIconCache rebuilds on each save.
        SharedPreferences sp = getPrefs(context);
        return sp.getString("diamondList", "");
    }

    public static void setDiamondList(Context context, String diamondList) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("diamondList", diamondList);
        editor.apply();
    }

    public static String getHeadIconList(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString("headIconList", "");
    }

    public static void setHeadIconList(Context context, String headIconList) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("headIconList", headIconList);
        editor.apply();
    }
}
