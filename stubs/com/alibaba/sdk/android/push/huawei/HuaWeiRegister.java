// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): registers the Huawei vendor channel. No HMS here: not registered.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static boolean register(Application application) {
        return false;
    }
}
