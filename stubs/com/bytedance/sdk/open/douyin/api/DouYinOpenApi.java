// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api): the API handle of an activity. Sharing
// needs the Douyin app, which isn't here, so a share request is not sent (false).
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;

import sdk.SdkConfig;

public class DouYinOpenApi {
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";

    private final Activity activity;
    private final SdkConfig config;

    public DouYinOpenApi(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** Sends a share request to the Douyin app; false when it could not be sent. */
    public boolean share(Object request) {
        return false;
    }
}
