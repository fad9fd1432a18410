/*
 * Saves and reads a user's banner list as Gson JSON under the key "banners_" plus the uid, so each
 * user has a separate entry in the one preferences file.
 */
package cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;

import java.util.ArrayList;

/**
 * The course tab's last banner (diamond position) list per user, kept as JSON in shared preferences.
 */
public class CourseBannerCache {
    private static final String PREFS = "subclass_course_banner_cache";

    public static void saveBanners(Context context, String uid, ArrayList<CourseBannerBean> banners) {
        // Saving replaces the earlier list for that uid; apply() writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("banners_" + uid, new Gson().toJson(banners)).apply();
    }

    public static ArrayList<CourseBannerBean> readBanners(Context context, String uid) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("banners_" + uid, null);
        // Null means nothing was saved for this uid; JSON that fails to parse also gives null, so
        // callers cannot tell the two cases apart.
        if (json == null) return null;
        try {
            // The TypeToken keeps the element type, so Gson builds CourseBannerBean items and not
            // generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<CourseBannerBean>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
