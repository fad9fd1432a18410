/*
 * Keeps a short history of crash records in preferences, read and written through CrashPrefs. The
 * stored text is Base64-decoded to JSON and parsed by Gson into a LinkedList. Saving reloads that
 * same list, trims it from the oldest end and writes the whole list back, so loading and saving
 * share one stored string.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.cyvonex.app.bugly.record.CrashInfo;

import java.lang.reflect.Type;
import java.util.LinkedList;

import app.preferences2.PreferenceEncoder;
import typebuilder.TypeBuilder;

public class CrashListStore {

    /**
     * Returns null for null or empty input and also when decoding fails, because every exception
     * is swallowed; otherwise the decoded bytes are read as UTF-8.
     */
    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String result = null;
        try {
            result = new String(Base64.decode(str, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> LinkedList<T> parseCrashList(Gson gson, Class<T> clazz, String string) {
        String jsonString = decodeBase64(string);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // The element class is given as the list's type parameter so Gson builds elements of clazz
        // rather than generic maps.
        Type listType = TypeBuilder.newInstance(LinkedList.class).addTypeParam(clazz).build();
        try {
            LinkedList<T> linkedList = gson.fromJson(jsonString, listType);
            return linkedList;
        } catch (Exception e) {
            return null;
        }
    }

    public static LinkedList<CrashInfo> loadCrashList(Context context) {
        String crashList = CrashPrefs.getCrashListJson(context);
        Gson gson = new Gson();
        return parseCrashList(gson, CrashInfo.class, crashList);
    }

    public static void saveCrash(Context context, CrashInfo crashInfo) {
        String crashList = CrashPrefs.getCrashListJson(context);
        Gson gson = new Gson();
        LinkedList<CrashInfo> linkedList = parseCrashList(gson, CrashInfo.class, crashList);
        // A missing, undecodable or unparsable store all yield null here, which starts a fresh
        // list.
        if (linkedList == null) {
            linkedList = new LinkedList<>();
        }

        // keep at most the 10 most recent crashes
        while (linkedList.size() >= 10) {
            linkedList.removeFirst();
        }

        // With 10 stored records the loop drops the oldest to leave 9 before this append, so the
        // list never exceeds 10 and the newest record is last.
        linkedList.addLast(crashInfo);

        String jsonString = PreferenceEncoder.listToPreference(gson, CrashInfo.class, linkedList);
        CrashPrefs.saveCrashListJson(context, jsonString);
    }
}
