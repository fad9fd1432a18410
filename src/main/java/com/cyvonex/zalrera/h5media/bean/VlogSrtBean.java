package com.cyvonex.zalrera.h5media.bean;

/**
 * vlog视频详情字幕
 */
public class VlogSrtBean {


    /**
     * Plain public fields with no initial values, so each stays null until assigned.
     */
    public String en; // 英文字幕
    public String zh_en; // 中文字幕

}
