/*
 * Entry point: with(activity) starts a fluent VkPermissonRequest bound to that activity.
 */
package com.cyvonex.appengine.entrace.permisson;

import android.app.Activity;

public class VkPermission {

	public static VkPermissonRequest with(Activity activity) {
		return new VkPermissonRequest(activity);
	}
}
