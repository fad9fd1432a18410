/*
 * Checks whether text is a JSON object or array by parsing it.
 */
package cn.com.cyvonex.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the log store. */
public class Utils {

    /** Whether text is a JSON object or array. */
    public static boolean isJsonFormat(String text) {
        if (text == null) {
            return false;
        }
        // Trimming first lets leading and trailing whitespace through.
        String t = text.trim();
        try {
            if (t.startsWith("{")) {
                // The object is parsed only to validate the text; it is then discarded.
                new JSONObject(t);
                return true;
            }
            if (t.startsWith("[")) {
                new JSONArray(t);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        // Text that starts with neither brace, such as "42" or "\"text\"", is not counted as JSON
        // even though it is a valid JSON value.
        return false;
    }
}
