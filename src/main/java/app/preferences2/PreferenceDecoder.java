/*
 * Reverses PreferenceEncoder: it Base64-decodes a stored string to UTF-8 JSON, then parses it with
 * Gson into one object or a typed list. Every failure (empty input, bad Base64, bad JSON) is
 * swallowed and returns null, so callers must handle null.
 */
package app.preferences2;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import typebuilder.TypeBuilder;

public class PreferenceDecoder {

    public static <T> T fromPreference(Gson g, Class<T> theClass, String base64) {
        String jsonStr = PreferenceDecoder.decodeBase64(base64);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        T result = null;
        try {
            result = g.fromJson(jsonStr, theClass);
        } catch (Exception e) {

        }
        return result;
    }

    public static <T> List<T> listFromPreference(Gson g, Class<T> theClass, String base64) {
        String jsonStr = PreferenceDecoder.decodeBase64(base64);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<T> result = null;
        // The Type is built from List and theClass, so Gson reads each element as theClass rather
        // than as a generic map.
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(theClass).build();
        try {
            result = (List<T>) g.fromJson(jsonStr, type);
        } catch (Exception e) {

        }
        return result;
    }

    public static String decodeBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String ret = null;
        try {
            // Base64.DEFAULT matches the flag used by PreferenceEncoder, and it accepts the line
            // breaks that the encoder inserts.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            ret = new String(data, "UTF-8");
        } catch (Exception e) {

        }
        return ret;
    }

}
