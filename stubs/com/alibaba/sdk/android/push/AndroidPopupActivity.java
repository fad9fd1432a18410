// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): the activity a notification opens through the vendor channels.
package com.alibaba.sdk.android.push;

import android.app.Activity;

public abstract class AndroidPopupActivity extends Activity {
}
