// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.base.loader): loads the face SDK's native libraries. None here: loading fails.
package com.baidu.wallet.livenessdetect.base.loader;

import android.content.Context;
import android.os.Bundle;

public class SoLoader {
    public static boolean load(Context context, int type, Bundle bundle) {
        return false;
    }
}
