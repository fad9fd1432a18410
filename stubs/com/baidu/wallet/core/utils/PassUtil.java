// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.utils): normalizes a Baidu passport account. No passport here: not normalized.
package com.baidu.wallet.core.utils;

import android.content.Context;

import java.util.Map;

public class PassUtil {
    public static class PassNormalize {
        public boolean onNormalize(Context context, int status, Map<String, String> extra) {
            return status == 0;
        }
    }

    public static void onCreate() {
    }

    public static void passNormalized(Context context, String msg, int useScenes, PassNormalize normalize) {
        if (normalize != null) {
            normalize.onNormalize(context, -1, null);
        }
    }
}
