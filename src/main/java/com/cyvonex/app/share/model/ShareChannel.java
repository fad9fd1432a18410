/*
 * Names the share targets that pages and native code pass as enum names, with conversions in both
 * directions.
 */
package com.cyvonex.app.share.model;

import android.text.TextUtils;

/**
 * 分享渠道；页面与原生之间以枚举名传递（如 "wechat"）
 */
public enum ShareChannel {
    wechat,
    moments,
    qqzone,
    sina,
    douyin;

    /**
     * 渠道名转渠道，无法识别时返回null
     */
    public static ShareChannel parseChannel(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ShareChannel channel : values()) {
            // Matching is exact and case-sensitive: "wechat" gives wechat, while "WeChat" gives
            // null.
            if (channel.name().equals(value)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 渠道转渠道名，null返回空串
     */
    public static String parseChannel(ShareChannel channel) {
        return channel == null ? "" : channel.name();
    }
}
