/*
 * A static check, with no instances, that reads the device's OpenGL ES version from the activity
 * manager.
 */
package com.cyvonex.sdk.falcon.player.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Whether the device runs OpenGL ES 2.0, which the YUV players draw with.
 */
public final class GLES20Support {

    private GLES20Support() {
    }

    public static boolean detectOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is 2.0, and any
        // later version such as 3.0 (0x30000) passes too. A missing service or configuration
        // counts as unsupported.
        return info != null && info.reqGlEsVersion >= 0x20000;
    }
}
