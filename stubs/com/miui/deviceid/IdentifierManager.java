// Stand-in for Xiaomi's device-id SDK (com.miui.deviceid): reads the OAID from MIUI's id provider, which isn't on
// this device, so there is no id (null), as on a device without it.
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {
    public static String getOAID(Context context) {
        return null;
    }
}
