package app.router3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for the CMB Life SDK entry (not served by any registry): checks for the CMB Life app
 * and hands it a protocol request naming the activity that receives the answer. Without the app
 * nothing is started.
 */
public class TipsManager {
    public static final String CMB_LIFE_PACKAGE = "com.cmbchina.ccd.pluto.cmbActivity";

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CMB_LIFE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean start(Context context, String protocol, Class<?> callbackActivity, String requestCode) {
        if (!isAvailable(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(protocol));
        intent.setPackage(CMB_LIFE_PACKAGE);
        intent.putExtra("callbackActivity", context.getPackageName() + "/" + callbackActivity.getName());
        intent.putExtra("requestCode", requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
