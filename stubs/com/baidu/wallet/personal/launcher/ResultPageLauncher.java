// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.launcher): opens the receive-money and result pages (none here).
package com.baidu.wallet.personal.launcher;

import android.content.Context;
import android.os.Bundle;

public class ResultPageLauncher {
    private static final ResultPageLauncher INSTANCE = new ResultPageLauncher();

    public static ResultPageLauncher getInstance() {
        return INSTANCE;
    }

    public void launchReceiveMoney(Context context, Bundle extras) {
    }

    public void launchResult(Context context, Bundle extras) {
    }
}
