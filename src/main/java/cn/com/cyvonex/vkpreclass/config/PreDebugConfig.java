/*
 * Parses a JSON config string and, when its action is ppt, stores parentId and token in static
 * fields, then sets DEMO_MODE once both stored values are non-empty.
 */
package cn.com.cyvonex.vkpreclass.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PreDebugConfig {
    /**
     * Only ever set to true here; nothing in this class turns it back off.
     */
    public static boolean DEMO_MODE = false;
    private static String mPPTParentId = null;
    private static String mPPTToken = null;

    public PreDebugConfig() {
    }

    public static String getFakeParentId() {
        return mPPTParentId;
    }

    public static String getFakeToken() {
        return mPPTToken;
    }

    public static final void setDemoMode(Context context, String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);
                String action = object.getString("action");
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("ppt")) {
                    mPPTParentId = object.getString("parentId");
                    mPPTToken = object.getString("token");
                    // Value discarded; a missing env key throws, which skips the DEMO_MODE step
                    // yet leaves parentId and token stored.
                    object.getString("env");
                }

                if (!TextUtils.isEmpty(PreDebugConfig.mPPTParentId) && !TextUtils.isEmpty(PreDebugConfig.mPPTToken)) {
                    DEMO_MODE = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
