/*
 * Turns a debug JSON string into demo settings: when its action is "ppt" in any case, it reads
 * parentId, token and env, turns on DEMO_MODE if both ids are non-empty, and saves the flag as 1
 * or 0 and env into ConfigUtils. An empty or null string clears the whole preferences file
 * instead.
 */
package cn.com.cyvonex.lightning.config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugConfig {

    public static boolean DEMO_MODE;
    private static String mPPTParentId;
    private static String mPPTToken;

    public static String getFakeParentId() {
        return mPPTParentId;
    }

    public static String getFakeToken() {
        return mPPTToken;
    }

    public static void setDemoMode(Context context, String fakeJsonString) {
        if (!TextUtils.isEmpty(fakeJsonString)) {
            String mFakeServer = null;
            try {
                JSONObject jsonObject = new JSONObject(fakeJsonString);
                String appAction = jsonObject.getString("action");
                if (!TextUtils.isEmpty(appAction) && appAction.equalsIgnoreCase("ppt")) {
                    mPPTParentId = jsonObject.getString("parentId");
                    mPPTToken = jsonObject.getString("token");
                    mFakeServer = jsonObject.getString("env");
                }
                // This method only ever sets DEMO_MODE to true, and the ids persist from earlier
                // calls. If env is missing, getString throws after parentId and token are already
                // stored, this check is skipped and env is saved as an empty string.
                if (!TextUtils.isEmpty(mPPTParentId) && !TextUtils.isEmpty(mPPTToken)) {
                    DEMO_MODE = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ConfigUtils.getInstance(context).setValue(ConfigUtils.KEY_DEBUG_PPT, DEMO_MODE ? 1 : 0);
            if (TextUtils.isEmpty(mFakeServer)) {
                ConfigUtils.getInstance(context).setValue(ConfigUtils.KEY_DEBUG_PPT_ENV, "");
            } else {
                ConfigUtils.getInstance(context).setValue(ConfigUtils.KEY_DEBUG_PPT_ENV, mFakeServer);
            }
        } else {
            ConfigUtils.getInstance(context).clear();
        }
    }
}
