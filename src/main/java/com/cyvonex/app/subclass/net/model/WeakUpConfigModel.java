package com.cyvonex.app.subclass.net.model;

import androidx.annotation.Keep;

/**
 * One wake-up entry per key; the tips text differs between platforms, as the samples show.
 */
@Keep
public class WeakUpConfigModel {
    //    type": "isFastLauncherOpenedFromJpush",
    //            "key": "xx_jpush_fast_launcher",
    //            "tips": "android对应tips"
    //    "tips": "ios对应tips",
    //    "type": "isFastLauncherOpenedFromAlarmNotification",
    //    "key": "xx_alarm_fast_launcher"
    public String key;
    /**
     * Link for this entry. The name keeps underscores, unlike the other fields, so it matches the
     * data key as written.
     */
    public String app_marked_link;
    public String tips;
}
