/*
 * Persists the router control configuration as a JSON string in a private SharedPreferences file
 * named by the mutable static routePrefsName, which defaults to "route". setRoutePrefsName
 * redirects later reads and writes to another file. The getter returns an empty string when
 * nothing was saved.
 */
package app.route;

import android.content.Context;
import android.content.SharedPreferences;

public class RoutePrefs {

    public static String routePrefsName = "route";

    public static String getRoutePrefsName() {
        return routePrefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(routePrefsName, Context.MODE_PRIVATE);
    }

    public static void setRoutePrefsName(String prefs) {
        routePrefsName = prefs;
    }

    /**
     * 获取Router的控制配置
     */
    public static String getRouterControlConfig(Context context) {
        return getPrefs(context).getString("routerControlConfig", "");
    }
    /**
     * 保存Router的控制配置
     */
    public static void setRouterControlConfig(Context context, String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("routerControlConfig", json);
        editor.apply();
    }


}
