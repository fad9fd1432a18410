/*
 * Reads and writes one "adversSet" string in a preferences file whose name is static and
 * changeable. Its default, "advers", is the same file AdversCache uses.
 */
package app.advers2;

import android.content.Context;
import android.content.SharedPreferences;

public class AdversSetStore {
    public static String fileName = "advers";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Affects every later call process-wide, because fileName is a static field.
     */
    public static void setFileName(String name) {
        AdversSetStore.fileName = name;
    }

    public static String getFileName() {
        return fileName;
    }

    public static String getAdversSet(Context context) {
        return getPreferences(context).getString("adversSet", "");
    }

    public static void setAdversSet(Context context, String adversSet) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("adversSet", adversSet);
        editor.apply();
    }
}
