package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import device.ScreenUtils2;

/**
 * open app market
 */
public class AppMarket {

    public static void openAppMarket(Context context) {
        String marketPackage;
        if (ScreenUtils2.isHuawei()) {
            marketPackage = "com.huawei.appmarket";
        } else if (ScreenUtils2.isXiaomi()) {
            marketPackage = "com.xiaomi.market";
        } else if (ScreenUtils2.isOppo()) {
            marketPackage = "com.oppo.market";

        } else if (ScreenUtils2.isVivo()) {
            marketPackage = "com.bbk.appstore";
        } else {
            // An empty package means no target is set, so the system chooses any handler for the
            // market URI.
            marketPackage = "";
        }

        String appId = ScreenUtils2.getPackageName(context);

        openMarket(context, appId, marketPackage);
    }

    public static void openMarketFallback(Context context) {
        try {
            String appId = ScreenUtils2.getPackageName(context);
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            //ignored
        }
    }

    public static void openMarket(Context context, String appId, String marketPackage) {
        try {
            // An empty app id returns without opening anything, and the fallback is not tried
            // either.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a package set, only that store may handle the intent; if it is missing,
            // startActivity throws and the catch retries with an unrestricted intent.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // NEW_TASK lets the intent start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            openMarketFallback(context);
        }
    }
}
