/*
 * Tells whether the user agreed to the protocol by reading GuidePrefs.
 */
package common.app.modules.guide;

import android.content.Context;

import app.config6.GuidePrefs;

/**
 * The user protocol's state.
 */
public class ProtocolHelper {

    public static boolean isProtocolAccepted(Context context) {
        return GuidePrefs.isAgreeUserProtocol(context);
    }
}
