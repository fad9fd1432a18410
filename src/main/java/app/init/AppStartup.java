/*
 * Runs the app's start-up setup. It initialises the engine libraries, applies one network
 * environment to every host holder, sets audio and theme options, and copies the logged-in
 * account's token and id into local preferences.
 */
package app.init;

import android.app.Application;

import app.context.AppContext;
import app.util3.PrefsHelper;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.lightning.Lightning;
import cn.com.cyvonex.lightning.utils.ThemeUtils;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostManager;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostUtils;

import org.vkrtc.voiceengine.WebRtcAudioManager;

public class AppStartup {

    public static void init(Application application) {
        Lightning.init(application, AppContext.application);
        // register the lightning and pre-class rooms' hosts; the environment set below applies
        HostUtils.init(application);
        cn.com.cyvonex.vkpreclass.VKPreClass.init(application);
        // The environment comes from the "debug_env" preference, or "online" when unset. It is
        // passed to all four host holders so they point at the same servers.
        String env = PrefsHelper.getStringSafe(AppContext.getContext(),
                "debug_env", "online");
        HostUtils.setEnv(env);
        com.cyvonex.app.playback.net.common.HostUtils.setHost(env);
        HostManager.getInstance().setEnv(env);
        cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostUtils.setEnv(env);
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true);
        ThemeUtils.settTheme(1);
        // Skipped when logged out, so values stored by an earlier session stay in the preferences.
        if (AccountManager.INSTANCE.isLogin()) {
            PrefsHelper.putString(AppContext.getContext(), "token", AccountManager.INSTANCE.getToken());
            PrefsHelper.putString(AppContext.getContext(), "parentId", AccountManager.INSTANCE.getUserId());
        }
    }
}
