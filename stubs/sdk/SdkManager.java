package sdk;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): keeps the config and makes the
 * API object for an activity.
 */
public class SdkManager {
    private static SdkConfig config;

    public static void init(SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static DouYinOpenApi getApi(Activity activity) {
        return new DouYinOpenApi(activity, config);
    }
}
