/*
 * Builds new maps from the user AccountManager currently holds: the id under "userId" and the
 * token under "Authorization". When either value is null, its map comes back empty rather than
 * holding a null.
 */
package clientinfo;

import android.content.Context;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Who asks the open-class playback gateway (OpenPlaybackClient): the signed-in parent's id as
 * the request's join parameters, and the session's token as its Authorization header.
 */
public class ClientInfo {

    /**
     * The context is not used by either method.
     */
    public static Map<String, String> getUserId(Context context) {
        Map<String, String> join = new HashMap<>();
        String id = AccountManager.INSTANCE.getUserId();
        if (id != null) {
            join.put("userId", id);
        }
        return join;
    }

    public static Map<String, String> getToken(Context context) {
        Map<String, String> headers = new HashMap<>();
        String token = AccountManager.INSTANCE.getToken();
        if (token != null) {
            // The token is sent as it is, with no scheme prefix added.
            headers.put("Authorization", token);
        }
        return headers;
    }
}
