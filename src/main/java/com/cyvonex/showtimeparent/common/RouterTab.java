/*
 * Route paths built on the "/showtime" prefix, so RECORDER resolves to "/showtime/video".
 */
package com.cyvonex.showtimeparent.common;

public class RouterTab {
    //路由
    public static final String HOST = "/showtime";
    //路由跳转录制视频
    public static final String RECORDER = HOST + "/video";

}
