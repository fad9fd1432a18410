/*
 * Caches banner, diamond and icon lists in preference strings, where each list model is looked up
 * by a key. Reads ask PreferenceListHelper for the model under the key in the stored string and
 * return its items. Writes load the same string, replace or create the model for the key, and
 * store the string that upsertModel returns. Each list kind has its own entry in CytaLiaPrefs. The
 * three nested model classes are the records kept in those entries.
 */
package app.nornemex;

import android.content.Context;
import android.text.TextUtils;

import app.preferences2.PreferenceListHelper;

import com.cyvonex.app.preferences.model.PreferenceModel;
import com.cyvonex.app.study.cytalia.model.BannerItem;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.model.IconItem;

import java.util.List;

public class BannerDiamondIconCache {
    public static List<BannerItem> getBanners(Context context, String key) {
        BannerListModel listModel = PreferenceListHelper.findModel(BannerListModel.class, key, CytaLiaPrefs.getBannerList(context));
        // A freshly built model never has items assigned, so when nothing is stored for the key
        // this returns null rather than an empty list. The same holds for diamonds and icons.
        if (listModel == null) {
            listModel = new BannerListModel();
        }
        return listModel.items;
    }

    public static List<DiamondItem> getDiamonds(Context context, String key) {
        DiamondListModel listModel = PreferenceListHelper.findModel(DiamondListModel.class, key, CytaLiaPrefs.getDiamondList(context));
        if (listModel == null) {
            listModel = new DiamondListModel();
        }
        return listModel.items;
    }

    public static List<IconItem> getIcons(Context context, String key) {
        IconListModel listModle = PreferenceListHelper.findModel(IconListModel.class, key, CytaLiaPrefs.getHeadIconList(context));
        if (listModle == null) {
            listModle = new IconListModel();
        }
        return listModle.items;
    }

    public static void saveIcons(Context context, List<IconItem> items, String key) {
        // Null lists, empty lists and empty keys return early. A save therefore cannot clear a
        // cached list, and the last non-empty list for a key stays until it is replaced.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(key)) {
            return;
        }
        Class<IconListModel> classes = IconListModel.class;
        String preference = CytaLiaPrefs.getHeadIconList(context);
        IconListModel listModel = PreferenceListHelper.findModel(classes, key, preference);
        if (listModel == null) {
            listModel = new IconListModel();
            // Only a newly created model gets the key as its id; a model found under the key keeps
            // the id it was stored with.
            listModel.setId(key);
        }
        listModel.items = items;
        // When upsertModel returns null, the preference is not written and the earlier cached
        // string stays as it was.
        String upsert = PreferenceListHelper.upsertModel(IconListModel.class, key, preference, listModel);
        if (upsert != null) {
            CytaLiaPrefs.setHeadIconList(context, upsert);
        }
    }

    public static void saveBanners(Context context, List<BannerItem> items, String key) {
        if (items == null || items.size() == 0 || TextUtils.isEmpty(key)) {
            return;
        }

        String preference = CytaLiaPrefs.getBannerList(context);
        BannerListModel listModel = PreferenceListHelper.findModel(BannerListModel.class, key, preference);
        if (listModel == null) {
            listModel = new BannerListModel();
            listModel.setId(key);
        }
        listModel.items = items;

        String upsert = PreferenceListHelper.upsertModel(BannerListModel.class, key, preference, listModel);
        if (upsert != null) {
            CytaLiaPrefs.setBannerList(context, upsert);
        }
    }

    public static void saveDiamonds(Context context, List<DiamondItem> items, String key) {
        if (items == null || items.size() == 0 || TextUtils.isEmpty(key)) {
            return;
        }

        String preference = CytaLiaPrefs.getDiamondList(context);
        DiamondListModel listModel = PreferenceListHelper.findModel(DiamondListModel.class, key, preference);
        if (listModel == null) {
            listModel = new DiamondListModel();
            listModel.setId(key);
        }
        listModel.items = items;

        String upsert = PreferenceListHelper.upsertModel(DiamondListModel.class, key, preference, listModel);
        if (upsert != null) {
            CytaLiaPrefs.setDiamondList(context, upsert);
        }
    }

    public static class DiamondListModel extends PreferenceModel {
        /**
         * Assigned from the caller's list on each save. It stays null on a model built only as a
         * read fallback.
         */
        public List<DiamondItem> items;

        private DiamondListModel() {
        }
    }

    public static class IconListModel extends PreferenceModel {
        public List<IconItem> items;

        private IconListModel() {
        }
    }

    public static class BannerListModel extends PreferenceModel {
        public List<BannerItem> items;

        private BannerListModel() {
        }
    }
}
