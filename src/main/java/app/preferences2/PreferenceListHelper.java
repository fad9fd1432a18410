/*
 * Keeps a list of PreferenceModel items keyed by id inside one encoded preference string. Each
 * call decodes the whole list with PreferenceDecoder, changes or searches it, and, for upserts,
 * re-encodes it with PreferenceEncoder. The caller must store the returned string itself.
 */
package app.preferences2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.ArrayList;
import java.util.List;

public class PreferenceListHelper {

    public static <T extends PreferenceModel> String upsertModel(Class<T> clazz,
            String id,
            String serviceListPref,
            T model) {
        // Returns null, meaning no change, when the id is empty, the model is null, or the model's
        // own id differs from id.
        if (TextUtils.isEmpty(id) || model == null) {
            return null;
        }
        String theId = model.getId();
        if (!TextUtils.equals(id, theId)) {
            return null;
        }
        List<T> list = null;
        if (TextUtils.isEmpty(serviceListPref)) {
            list = new ArrayList<>();
        } else {
            // A string that cannot be decoded is treated as an empty list, so its old content is
            // replaced by the new model alone.
            list = PreferenceDecoder.listFromPreference(new Gson(), clazz, serviceListPref);
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        // Only the first item with the same id is removed. The model is then appended, so it moves
        // to the end: upserting b into [a,b,c] gives [a,c,b].
        for (int idx = 0; idx < list.size(); idx++) {
            PreferenceModel item = list.get(idx);
            if (TextUtils.equals(id, item.getId())) {
                list.remove(idx);
                break;
            }
        }
        list.add(model);
        String ret = PreferenceEncoder.listToPreference(new Gson(), clazz, list);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public static <T extends PreferenceModel> T findModel(Class<T> clazz, String id, String serviceListPref) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(serviceListPref)) {
            return null;
        }
        // Returns the first item whose id matches, or null for an empty id, an empty or
        // undecodable string, or no match.
        List<T> list = PreferenceDecoder.listFromPreference(new Gson(), clazz, serviceListPref);
        if (list == null) {
            return null;
        }
        for (T item : list) {
            if (TextUtils.equals(id, item.getId())) {
                return item;
            }
        }
        return null;
    }

}
