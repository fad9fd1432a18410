/*
 * Reads the "channel" meta-data entry from the app's manifest and answers "" whenever it can't be
 * read.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The market channel the app was built for: the "channel" meta-data of the manifest, or "". */
public class ChannelUtils {

    public static String getChannel(Context context) {
        // A null context gives "" without touching the package manager.
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Both a missing meta-data bundle and a missing key give "".
            return metaData == null ? "" : metaData.getString("channel", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
