package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK 4.x entry point, which the served 11.x SDK no longer has: keeps the
 * app's auth info for {@link com.sina.weibo.sdk.share.WbShareHandler}.
 */
public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static boolean isInstalled() {
        return authInfo != null;
    }
}
