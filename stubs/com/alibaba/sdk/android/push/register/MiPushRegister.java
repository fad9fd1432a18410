// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): registers the Xiaomi vendor channel. No MiPush here: not registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
