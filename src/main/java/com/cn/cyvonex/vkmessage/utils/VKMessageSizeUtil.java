/*
 * Stateless static sizing helpers.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Sizes of the message views: pad or phone, and sp at a given scaled density. */
public class VKMessageSizeUtil {

    /** A large or xlarge screen counts as a pad. */
    public static boolean isPadDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int sp2px(float sp, float scaledDensity) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 14 sp at 2.0 gives 28.5,
        // cast to 28; at 2.75 it gives 39.0, cast to 39.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
