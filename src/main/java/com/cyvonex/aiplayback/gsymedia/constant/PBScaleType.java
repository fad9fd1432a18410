/*
 * Scale modes that callers pass to the player's setType method.
 */
package com.cyvonex.aiplayback.gsymedia.constant;

public enum PBScaleType {
    // 全屏模式----拉伸
    TYPE_FULL,

    TYPE_MATCH,

    // 默认模式----等比缩放(有黑边)
    TYPE_DEFAULT;

}
