/*
 * Checks connectivity against ApplicationHelper's application context, so callers need no Context
 * of their own.
 */
package com.cyvonex.study.utils;

import com.cyvonex.appengine.utils.NetUtils;

/**
 * Network state of the app's context.
 */
public class NetWorkUtils {

    public static boolean hasNetWorkConection() {
        return NetUtils.hasNetWorkConection(ApplicationHelper.getmAppContext());
    }
}
