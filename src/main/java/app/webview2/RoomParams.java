/*
 * Process-wide parameters kept in public static fields that any code can change. They are turned
 * into request parameter maps on demand. buildRoomParams and buildPairParams each return a fresh
 * map holding only the non-empty values.
 */
package app.webview2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class RoomParams {

    /**
     * pair参数
     */
    public static String paramKey = "";
    public static String paramValue = "";

    /**
     * room参数
     */
    public static String roomId = "";
    public static String isMaster = "";
    public static String device = "";
    public static boolean isConnected = false;
    public static String sessionId = "";
    public static String sessionName = "";

    @NonNull
    public static Map<String, String> buildRoomParams() {
        Map<String, String> params = new HashMap<>();
        // Each key is added only when its value is non-empty, so if all three are empty the result
        // is an empty map.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomId", roomId);
        }
        if (!TextUtils.isEmpty(isMaster)) {
            params.put("isMaster", isMaster);
        }
        if (!TextUtils.isEmpty(device)) {
            params.put("device", device);
        }
        return params;
    }

    @NonNull
    public static Map<String, String> buildPairParams() {
        Map<String, String> params = new HashMap<>();

        // Both key and value must be non-empty. For example, key "a" with an empty value gives an
        // empty map rather than "a" mapped to "".
        if (TextUtils.isEmpty(paramKey)) {
            return params;
        }
        if (TextUtils.isEmpty(paramValue)) {
            return params;
        }
        params.put(paramKey, paramValue);
        return params;
    }
}
