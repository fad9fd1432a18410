/*
 * Serializable holder for one vlog's video, subtitle and cover URLs plus top, isFirst and
 * videoOrientation values; type_config and type_remove name the two values of code.
 */
package com.cyvonex.zalrera.h5media.bean;

import java.io.Serializable;

public class VLogBean implements Serializable {
    /**
     * config 的时值
     */
    public static final int type_config = 0;
    /**
     * remove 的时值
     */
    public static final int type_remove = 1;

    public int code; // 0 or 1
    public float top;
    public String videoUrl; // 视频URL
    public String srtUrls; // 字幕路径
    public boolean isFirst;
    public int videoOrientation;
    public String coverImgUrl; //覆盖图
}
