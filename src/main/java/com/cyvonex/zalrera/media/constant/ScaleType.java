/*
 * Three scaling modes, full, match and default; only the constants are defined here.
 */
package com.cyvonex.zalrera.media.constant;

/**
 * 缩放类型：全屏、适配全屏、默认屏
 *
 */
public enum ScaleType {
    TYPE_FULL, TYPE_MATCH, TYPE_DEFAULT
}
