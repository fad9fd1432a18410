/*
 * Stores two per-student records in preferences through PreferenceListHelper: the cached list of
 * tool groups, and the closed bubble copies for each icon capacity. Each write upserts a
 * PreferenceModel for the student. When a key comes back, it is saved through CachePreferenceKeys,
 * and later reads pass that key back in.
 */
package com.cyvonex.app.module_services.expresstool;

import android.content.Context;

import androidx.annotation.Keep;

import com.cyvonex.app.module_services.bean.UtilsGroupBean;
import com.cyvonex.app.preferences.model.PreferenceModel;

import app.preferences2.PreferenceListHelper;
import servicepref.CachePreferenceKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolDataCache {

    /**
     * Returns null when no cache is stored for the student, and also when the stored list is null.
     */
    public static List<UtilsGroupBean> loadUtilsList(Context ctx, String student) {
        UtilsListCache cache = PreferenceListHelper.findModel(UtilsListCache.class, student, CachePreferenceKeys.getUtilsListData(ctx));
        return cache == null ? null : cache.list;
    }

    /**
     * A tip counts as closed only when the exact current bubble copy is recorded under the icon's
     * capacity. For example, after copy A is closed, a new copy B for the same capacity shows
     * again. A null icon or a missing record means not closed.
     */
    public static boolean isTipClosed(Context ctx, String student, UtilsGroupBean.Icons dto) {
        if (dto == null){
            return false;
        }
        ClosedUtilsDrameVia tips = PreferenceListHelper.findModel(ClosedUtilsDrameVia.class, student, CachePreferenceKeys.getClosedTipsData(ctx));
        if (tips != null && tips.closedUtilsTips != null) {
            List<String> list = tips.closedUtilsTips.get(dto.capacity);
            return list != null && list.contains(dto.bubbleCopy);
        }
        return false;
    }

    public static void closeTip(Context ctx, String student, UtilsGroupBean.Icons dto) {
        if (dto == null){
            return;
        }
        String data = CachePreferenceKeys.getClosedTipsData(ctx);
        // Read, modify, write back: the student's whole record is loaded, changed in memory and
        // upserted.
        ClosedUtilsDrameVia tips = PreferenceListHelper.findModel(ClosedUtilsDrameVia.class, student, data);
        if (tips == null) {
            tips = new ClosedUtilsDrameVia();
            tips.setId(student);
        }
        Map<String, List<String>> closedUtilsTips = tips.closedUtilsTips;
        if (closedUtilsTips == null) {
            closedUtilsTips = new HashMap<>();
            tips.closedUtilsTips = closedUtilsTips;
        }
        List<String> list = closedUtilsTips.get(dto.capacity);
        if (list == null) {
            list = new ArrayList<>();
            if (dto.capacity != null) {
                closedUtilsTips.put(dto.capacity, list);
            }
        }
        // Appends without checking for duplicates; isTipClosed only tests membership, so repeats
        // do not change its answer.
        list.add(dto.bubbleCopy);
        String key = PreferenceListHelper.upsertModel(ClosedUtilsDrameVia.class, student, data, tips);
        if (key != null) {
            CachePreferenceKeys.saveClosedTipsData(ctx, key);
        }
    }

    /**
     * Replaces the student's whole cached list with the given one rather than merging.
     */
    public static void saveUtilsList(Context ctx, String student, List<UtilsGroupBean> list) {
        UtilsListCache cache = new UtilsListCache();
        cache.setId(student);
        cache.list = list;
        String key = PreferenceListHelper.upsertModel(UtilsListCache.class, student, CachePreferenceKeys.getUtilsListData(ctx), cache);
        if (key != null) {
            CachePreferenceKeys.saveUtilsListData(ctx, key);
        }
    }


    @Keep
    public static class UtilsListCache extends PreferenceModel {
        public List<UtilsGroupBean> list;

        /**
         * The private constructor means only ToolDataCache can create one with new.
         */
        private UtilsListCache() {}
    }


    @Keep
    public static class ClosedUtilsDrameVia extends PreferenceModel {
        public Map<String, List<String>> closedUtilsTips;

        private ClosedUtilsDrameVia() {}
    }
}
