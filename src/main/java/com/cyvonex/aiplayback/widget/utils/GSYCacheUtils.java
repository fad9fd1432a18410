/*
 * Clears the GSYVideoManager cache once on a background thread. It then stores a true flag in the
 * ai_playback preferences, so later calls see the flag and skip the clear. Both helpers create the
 * static SharedPreferences on first use and reuse it afterwards.
 */
package com.cyvonex.aiplayback.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 处理播放器缓存程序清理的工具类
 */
public class GSYCacheUtils {
    private static SharedPreferences sp;
    private static final String CONFIG = "ai_playback";
    private static final String KEY = "ai_playback_clear_cache";

    public static void clearCacheWhenUpdate(Context context) {
        // The flag is written only after clearCache returns, so a process killed mid-clear clears
        // again on the next call.
        if (!getBooleanData(context, KEY, false)) {
            new Thread(() -> {
                GSYVideoManager.instance()
                        .clearCache(context, null
                                , null);
                saveBooleanDataAsyn(context, KEY, true);
            }).start();
        }
    }

    private static void saveBooleanDataAsyn(Context context, String key
            , boolean value) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // apply writes to disk asynchronously, which is what the method name refers to.
        sp.edit().putBoolean(key, value).apply();
    }

    private static boolean getBooleanData(Context context, String key, boolean
            defaultValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, defaultValue);
    }
}
