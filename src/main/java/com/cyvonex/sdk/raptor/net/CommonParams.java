/*
 * Builds a new map of the common request parameters on each call. It holds a fixed platform tag,
 * two fixed identifiers and the model, OS, version-name and device-id values read through
 * SystemUtils.
 */
package com.cyvonex.sdk.raptor.net;

import android.content.Context;

import com.cyvonex.sdk.raptor.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> getCommmonParams(Context context) {
        // A new HashMap is made on each call, so a caller can add or overwrite entries without
        // affecting later calls.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("app", "android");
        commonParams.put("ovc", SystemUtils.getOVC());
        commonParams.put("mod", SystemUtils.getMod());
        commonParams.put("vn", SystemUtils.getVersionName(context)); //要实时获取吗？
        commonParams.put("deviceId", SystemUtils.getDeviceId(context));
        commonParams.put("svn", "FalconParent");
        commonParams.put("svc", "5.0.0-mergeapp");
        return commonParams;
    }

}
