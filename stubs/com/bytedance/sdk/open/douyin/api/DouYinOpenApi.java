package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;

import media.ImageMedia;
import media.VideoMedia;
import request.ShareRequest;
import sdk.SdkConfig;

/**
 * Stand-in for the DouYin open SDK (not served by any registry). A share goes to the DouYin app
 * when it is installed; otherwise the caller's entry activity is started at once with
 * {@link #KEY_ERROR_CODE} = {@link #ERROR_NOT_INSTALLED}, as the SDK reports an unsent request.
 */
public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION_SHARE = "com.ss.android.ugc.aweme.opensdk.SHARE";
    public static final String KEY_ERROR_CODE = "_aweme_open_sdk_params_error_code";
    public static final String KEY_CLIENT_KEY = "_aweme_open_sdk_params_client_key";
    public static final String KEY_CALLER_ENTRY = "_aweme_open_sdk_params_caller_local_entry";
    public static final String KEY_PATHS = "_aweme_open_sdk_params_media_paths";
    public static final int ERROR_NOT_INSTALLED = -3;

    private final Activity activity;
    private final SdkConfig config;

    public DouYinOpenApi(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean share(ShareRequest.Builder request) {
        if (request == null || request.media == null) {
            return false;
        }
        if (!isAppInstalled()) {
            if (!TextUtils.isEmpty(request.callerLocalEntry)) {
                Intent result = new Intent();
                result.setComponent(new ComponentName(activity.getPackageName(), request.callerLocalEntry));
                result.putExtra(KEY_ERROR_CODE, ERROR_NOT_INSTALLED);
                activity.startActivity(result);
            }
            return false;
        }
        ArrayList<String> paths = null;
        if (request.media.content instanceof ImageMedia) {
            paths = ((ImageMedia) request.media.content).paths;
        } else if (request.media.content instanceof VideoMedia) {
            paths = ((VideoMedia) request.media.content).paths;
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(DOUYIN_PACKAGE);
        intent.putExtra(KEY_CLIENT_KEY, config == null ? "" : config.clientKey);
        intent.putExtra(KEY_CALLER_ENTRY, activity.getPackageName() + "/" + request.callerLocalEntry);
        intent.putStringArrayListExtra(KEY_PATHS, paths);
        activity.startActivity(intent);
        return true;
    }
}
