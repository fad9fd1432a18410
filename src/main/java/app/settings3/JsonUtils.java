/*
 * Serialises any object with a new Gson on each call and reads back a list of settings beans.
 * Empty input and parse failures both become null, so callers need only one check.
 */
package app.settings3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.settings.net.bean.FastAppSettingBean;

import java.util.ArrayList;

/**
 * Gson for the cached settings groups of the settings screen.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Returns null for an empty or unreadable cache.
     */
    public static ArrayList<FastAppSettingBean> fromJsonList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeToken keeps the element type, so the items come back as beans, not as
            // generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<FastAppSettingBean>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
