/*
 * Entry point that returns a new VkPermissonRequest for the given activity.
 */
package com.cyvonex.appengine.warmup.permisson;

import android.app.Activity;

public class VkPermission {
    public static VkPermissonRequest with(Activity activity){
        return new VkPermissonRequest(activity);
    }
}
