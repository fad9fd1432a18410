/*
 * Reads and writes one "linkList" string, defaulting to "", in a preferences file whose name is a
 * static field. setFileName redirects every later call in the process.
 */
package app.linklist;

import android.content.Context;
import android.content.SharedPreferences;

public class LinkListStore {

    public static String fileName = "linklist";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void setFileName(String name) {
        fileName = name;
    }

    public static String getFileName() {
        return fileName;
    }

    public static String getLinkList(Context context) {
        return getPreferences(context).getString("linkList", "");
    }

    public static void setLinkList(Context context, String linkList) {
    SharedPreferences.Editor editor = getPreferences(context).edit();
    editor.putString("linkList", linkList);
    editor.apply();
    }
}
