/*
 * Publishes the app's launcher shortcuts on API 25 and later. refreshShortcuts acts only when the
 * saved version code differs from the current one. It records the new version, builds the three
 * fixed items from buildShortcuts and hands them to publishShortcuts. publishShortcuts clears the
 * existing dynamic shortcuts and adds a ShortcutInfo made by createShortcutInfo for each item,
 * stopping at the per-activity limit. Every shortcut opens ShortcutTrampolineActivity with the
 * item's action string in an "action" extra.
 */
package shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.shortcuts.R;
import com.cyvonex.app.shortcuts.controller.ShortcutTrampolineActivity;

import java.util.ArrayList;
import java.util.List;

import shortcut2.ShortcutPrefs;

public class ShortcutHelper {
    @TargetApi(25)
    public static ShortcutInfo createShortcutInfo(Context context, ShortcutItem item) {
        // A null item yields null, which publishShortcuts skips.
        if (item == null) {
            return null;
        }

        // The title serves as both the shortcut id and the short label, so two items with the same
        // title would share one id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, item.getTitle());
        builder.setIcon(item.getIcon());
        builder.setShortLabel(item.getTitle());

        Intent intent = new Intent(context, ShortcutTrampolineActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("action", item.getAction());
        builder.setIntent(intent);
        return builder.build();
    }

    @TargetApi(23)
    public static List<ShortcutItem> buildShortcuts(Context context) {
        List<ShortcutItem> items = new ArrayList<>();

        ShortcutItem item = new ShortcutItem();
        item.setTitle(context.getString(R.string.m_shortcuts_name_shortcut_bookclass));
        item.setIcon(Icon.createWithResource(context, R.drawable.m_shortcuts_bookclass));
        item.setAction("vkparentfast://class/booklist");
        items.add(item);

        ShortcutItem item1 = new ShortcutItem();
        item1.setTitle(context.getString(R.string.m_shortcuts_name_shortcut_schedule));
        item1.setIcon(Icon.createWithResource(context, R.drawable.m_shortcuts_kebiao));
        item1.setAction("vkparentfast://class/schedule");
        items.add(item1);

        ShortcutItem item2 = new ShortcutItem();
        item2.setTitle(context.getString(R.string.m_shortcuts_name_shortcut_shareCyvonex));
        item2.setIcon(Icon.createWithResource(context, R.drawable.m_shortcuts_fenxiang));
        item2.setAction("vkparentfast://share/selector");
        items.add(item2);
        return items;
    }

    @TargetApi(25)
    public static void refreshShortcuts(Context context) {
        String savedVersion = ShortcutPrefs.getPreVersionCode(context);
        String currentVersion = IdentityManager.getInstance().getVersionCode();
        if (TextUtils.equals(savedVersion, currentVersion)) {
            return;
        }
        // The new version is saved before the API check. On devices below 25 the method then
        // returns early on later launches until the version changes.
        ShortcutPrefs.setPreVersionCode(context, currentVersion);
        int version = Build.VERSION.SDK_INT;
        //api 25
        if (version < 25) {
            return;
        }
        List<ShortcutItem> items = buildShortcuts(context);
        publishShortcuts(context, items);
    }

    @TargetApi(25)
    public static void publishShortcuts(Context context, List<ShortcutItem> items) {
        // api 25
        int version = Build.VERSION.SDK_INT;
        if (version < 25) {
            return;
        }
        try {
            // The string "shortcut" is the value of Context.SHORTCUT_SERVICE.
            ShortcutManager manager = (ShortcutManager) context.getSystemService("shortcut");

            if (manager == null) {
                return;
            }

            // Removal happens before the null or empty check, so passing null or an empty list
            // clears all dynamic shortcuts.
            manager.removeAllDynamicShortcuts();
            int maxCount = manager.getMaxShortcutCountPerActivity();
            if (items == null || items.isEmpty()) {
                return;
            }
            List<ShortcutInfo> infos = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ShortcutItem item = items.get(i);
                ShortcutInfo info = createShortcutInfo(context, item);
                if (info != null) {
                    infos.add(info);
                }
                // The check runs after each add, so the list never exceeds maxCount. For example,
                // with a maxCount of 4 and 3 items, all 3 are added.
                if (infos.size() >= maxCount) {
                    break;
                }
            }
            manager.addDynamicShortcuts(infos);
        }catch (Exception e){

        }

    }

}
