package app.preferences2;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import typebuilder.TypeBuilder;

public class PreferenceEncoder {

    /**
     * Turns an object or a typed list into Gson JSON, then into UTF-8 Base64 text for storage.
     * PreferenceDecoder reads that text back.
     */
    public static String toPreference(Gson g, Object theObject) {
        String jsonStr = g.toJson(theObject);
        return encodeBase64(jsonStr);
    }

    public static <T> String listToPreference(Gson g, Class<T> theClass, List<T> theList) {
        Type type = TypeBuilder.newInstance(List.class).addTypeParam(theClass).build();
        String json = g.toJson(theList, type);
        return encodeBase64(json);
    }

    public static String encodeBase64(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            // An empty JSON string and any encoding exception both give "", never null.
            return "";
        }
        String base64 = "";
        try {
            byte[] data = jsonStr.getBytes("UTF-8");
            base64 = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return base64;
    }

}
