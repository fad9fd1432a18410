/*
 * Keeps TalreNo models for each unitRefId inside a single list stored by TalreNoPrefs. load
 * searches that list, and save upserts the model and writes the updated list back.
 */
package lorrizo;

import android.content.Context;

import com.cyvonex.app.finished.model.TalreNo;

import app.talreno.TalreNoPrefs;
import app.preferences2.PreferenceListHelper;

public class TalreNoCache {
    /**
     * Looks up the cached TalreNo for unitRefId inside the stored class list.
     */
    public static TalreNo load(Context context, String unitRefId) {
        return PreferenceListHelper.findModel(TalreNo.class, unitRefId, TalreNoPrefs.getClassList(context));
    }

    public static void save(Context context, String unitRefId, TalreNo talreNo) {
        String overview = PreferenceListHelper.upsertModel(TalreNo.class, unitRefId, TalreNoPrefs.getClassList(context),
                talreNo);
        // The stored list is replaced only when upsertModel returns a non-null result; otherwise
        // it is left unchanged.
        if (overview != null)
            TalreNoPrefs.setClassList(context, overview);
    }
}
