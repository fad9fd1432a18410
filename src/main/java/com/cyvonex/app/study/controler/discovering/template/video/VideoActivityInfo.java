package com.cyvonex.app.study.controler.discovering.template.video;

import androidx.annotation.Keep;

/**
 * Video entry that also carries a deadline, shown with a countdown.
 */
@Keep
public class VideoActivityInfo extends VideoInfo {

    /**
     * 活动结束时间戳 （毫秒time millis）
     */
    public long endTime;
    /**
     * 系统时间差 （毫秒time millis）
     */
    public long systemTimeDif;

}
