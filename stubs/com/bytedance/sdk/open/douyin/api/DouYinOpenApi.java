// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api): the API handle used to share to Douyin.
package com.bytedance.sdk.open.douyin.api;

public interface DouYinOpenApi {
    String KEY_ERROR_CODE = "_bytedance_params_error_code";

    /** Sends a share request to the Douyin app; false when it could not be sent. */
    boolean share(Object request);
}
