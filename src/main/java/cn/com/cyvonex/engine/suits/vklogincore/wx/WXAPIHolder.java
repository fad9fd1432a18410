/*
 * Lazily creates one IWXAPI per process and caches it. The app id is read from the "wx_app_id"
 * meta-data entry of the application, and the API is registered under that id on first use. The
 * holder keeps only the application context, so an Activity passed to getInstance is not retained.
 * setApi replaces the cached instance, and getApi then returns it without reading the meta-data
 * again.
 */
package cn.com.cyvonex.engine.suits.vklogincore.wx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIHolder {
    private static WXAPIHolder instance;
    private Context mContext;
    private IWXAPI iwxapi;

    private WXAPIHolder(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation: the context from the first call is the one kept, and later
     * arguments are ignored.
     */
    public static WXAPIHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (WXAPIHolder.class) {
                if (instance == null) {
                    instance = new WXAPIHolder(context);
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        if (iwxapi == null) {
            String wx_app_id = "";
            try {
                // If the package lookup fails, wx_app_id stays the empty string and the API is
                // still created and registered with it.
                ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                wx_app_id = appInfo.metaData.getString("wx_app_id");
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            iwxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), wx_app_id);
            iwxapi.registerApp(wx_app_id);
        }
        return iwxapi;
    }

    public void setApi(IWXAPI api) {
        this.iwxapi = api;
    }
}
