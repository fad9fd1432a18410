/*
 * Entry point that starts a chained permission request for an activity.
 */
package com.cyvonex.study.utils.permisson;

import android.app.Activity;

public class VkPermission {

    public static VkPermissonRequest with(Activity context) {
        return new VkPermissonRequest(context);
    }
}
