/*
 * Keeps a user's tab cards as Gson JSON under "tab_cards_" plus the uid; a missing entry and JSON
 * that fails to parse both read back as null.
 */
package cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import java.util.ArrayList;

/**
 * The course tab's last tab cards per user, kept as JSON in shared preferences.
 */
public class TabCardCache {
    private static final String PREFS = "subclass_tab_card_cache";

    public static void saveTabCards(Context context, String uid, ArrayList<TabCardInfo> cards) {
        // Saving replaces the earlier list for that uid; apply() writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("tab_cards_" + uid, new Gson().toJson(cards)).apply();
    }

    public static ArrayList<TabCardInfo> readTabCards(Context context, String uid) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("tab_cards_" + uid, null);
        if (json == null) return null;
        try {
            // The TypeToken gives Gson the element type, so the list holds TabCardInfo objects and
            // not generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<TabCardInfo>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
