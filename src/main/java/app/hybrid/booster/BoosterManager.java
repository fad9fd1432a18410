/*
 * Connects remote configuration to the HyBooster webview offline feature. init keeps the
 * application context and registers a listener on the offline-switch key. Each config string that
 * arrives is parsed from JSON into a BoosterSwitch and switches HyBooster on or off. The class is
 * a lazily created singleton, and the listener exists only after init has been called.
 */
package app.hybrid.booster;

import android.content.Context;

import cn.com.cyvonex.libs.hybooster.HyBooster;

import com.cyvonex.app.lib.hybrid.booster.BoosterSwitch;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;

import app.log.VipLog;
import app.remoteconfig2.RemoteConfigManager;
import app.web.JsonUtil;

/**
 * 提速管理器
 */
public class BoosterManager {
    public Context appContext;
    public static BoosterManager instance;

    private BoosterManager() {
    }

    /**
     * Creates the single instance on first use and checks again inside the lock, so two threads
     * racing here create only one object.
     */
    public static BoosterManager getInstance() {
        if (instance == null) {
            synchronized (BoosterManager.class) {
                if (instance == null) {
                    instance = new BoosterManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        this.appContext = context.getApplicationContext();
        registerOfflineSwitch();
    }

    /**
     * 注册离线化总开关
     */
    public final void registerOfflineSwitch() {
        RemoteConfigManager.getInstance().registerCustomConfigListener(BoosterConstants.CONFIG_NAME_OFFLINE_SWITCH, new CustomConfigListener() {

            @Override
            public void onConfigComming(String configStr) {
                VipLog.debug("booster", "onConfigComming: " + configStr);
                BoosterSwitch bs = (BoosterSwitch) JsonUtil.fromJson(configStr, BoosterSwitch.class);
                // A config string that fails to parse gives null and is ignored, leaving HyBooster
                // in its current state.
                if (bs != null) {
                    // Only the exact string "1" enables HyBooster; any other value, including
                    // null, disables it.
                    if ("1".equals(bs.getWebviewOffline())) {//仅仅是webview离线化总开关
                        HyBooster.getInstance().setDisableHyBooster(false);
                    } else {
                        HyBooster.getInstance().setDisableHyBooster(true);
                    }
                }
            }
        });
    }
}
