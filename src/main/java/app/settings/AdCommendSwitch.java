/*
 * Watches one remote config key and, when its "switch" value parses as true, turns on four app
 * preference flags. Registration must happen before the config arrives for the callback to see it.
 */
package app.settings;

import android.content.Context;

import app.prefs2.AppPrefs;
import app.remoteconfig2.RemoteConfigManager;

import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;

import java.util.Map;

public class AdCommendSwitch {

    /**
     * Key under which the listener is registered with RemoteConfigManager.
     */
    public static final String SWITCH_KEY = "adcommend_switch";

    public static void registerSwitchListener(final Context context) {
        RemoteConfigManager.getInstance()
                .registerKvConfigListener(SWITCH_KEY, new KVConfigListener() {
                    @Override
                    public void onConfigComming(Map<String, String> configMap) {
                        if (null == configMap) {
                            return;
                        }
                        String value = configMap.get("switch");
                        // Boolean.parseBoolean gives true only for "true" in any letter case;
                        // null, a missing entry or any other text gives false.
                        boolean isSwitch = Boolean.parseBoolean(value);
                        // Only a true switch writes the flags. A false value leaves earlier
                        // settings as they are and does not turn them off.
                        if (isSwitch) {
                            AppPrefs.setOpenAdvertisement(context, isSwitch);
                            AppPrefs.setOpenRecommendTeacher(context, isSwitch);
                            AppPrefs.setOpenBanner(context, isSwitch);
                            AppPrefs.setOpenAction(context, isSwitch);
                        }
                    }
                });
    }

}
