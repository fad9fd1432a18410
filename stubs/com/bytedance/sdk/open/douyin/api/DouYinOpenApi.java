// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api): the API handle of an activity. A share is
// handed to the Douyin app, which answers by starting the caller's entry activity with KEY_ERROR_CODE.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import media.ImageMedia;
import media.VideoMedia;
import request.ShareRequest;
import sdk.SdkConfig;

public class DouYinOpenApi {
    public static final String KEY_ERROR_CODE = "_bytedance_params_error_code";
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION_SHARE = "com.ss.android.ugc.aweme.open.SHARE";
    public static final String KEY_CALLER_PACKAGE = "_bytedance_params_caller_package";
    public static final String KEY_CALLER_ENTRY = "_bytedance_params_caller_entry";

    private final Activity activity;
    private final SdkConfig config;

    public DouYinOpenApi(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** Sends a share request to the Douyin app; false when it could not be sent (Douyin not installed). */
    public boolean share(Object request) {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(DOUYIN_PACKAGE)
                .putExtra(KEY_CALLER_PACKAGE, activity.getPackageName());
        if (request instanceof ShareRequest.Builder) {
            ShareRequest.Builder share = (ShareRequest.Builder) request;
            intent.putExtra(KEY_CALLER_ENTRY, share.callerLocalEntry);
            Object media = share.media != null ? share.media.content : null;
            if (media instanceof ImageMedia) {
                intent.putStringArrayListExtra("_aweme_open_sdk_params_image_paths", ((ImageMedia) media).paths);
            } else if (media instanceof VideoMedia) {
                intent.putStringArrayListExtra("_aweme_open_sdk_params_video_paths", ((VideoMedia) media).paths);
            }
        }
        activity.startActivity(intent);
        return true;
    }
}
