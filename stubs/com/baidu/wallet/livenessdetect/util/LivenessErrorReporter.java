// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.util): reports an error of the liveness screen (logged).
package com.baidu.wallet.livenessdetect.util;

import android.util.Log;

public class LivenessErrorReporter {
    public static void report(Throwable e) {
        Log.e("LivenessError", String.valueOf(e), e);
    }
}
