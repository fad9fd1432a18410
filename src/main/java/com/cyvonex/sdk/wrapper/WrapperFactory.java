/*
 * Chooses a wrapper implementation from the configuration's core value, and only the CHINOOK case
 * creates an instance.
 */
package com.cyvonex.sdk.wrapper;

import com.cyvonex.sdk.chinook.ChinookWrapper;
import com.cyvonex.sdk.config.LiveConfig;

/**
 * 音视频功能集合对象的工厂类
 */
public class WrapperFactory {

    public static ISdkWrapper createWrapper(LiveConfig liveConfig, IWrapperListener listener) {
        ISdkWrapper wrapper = null;
        // Any other core value leaves wrapper null, and a null core makes this enum switch throw
        // NullPointerException.
        switch (liveConfig.core) {
            case CHINOOK:
                wrapper = new ChinookWrapper(liveConfig, listener);
                break;
        }
        return wrapper;//配置错误，返回null
    }
}
