/*
 * Holds the string keys used to store and pass values for the video feature. KEY_NET_HOST is the
 * cache key that AppContextProxy writes the chosen host to and later reads it back from, so its
 * value must match in both places.
 */
package com.cyvonex.showtimeparent.common;

/**
 * 常量池
 */
public class ConstantKey {

    public static final String KEY_UST_VIDEO = "user_data";
    public static final String KEY_UST_DATA = "ust_data_boole";
    public static final String KEY_UST_FRAME = "frame_data";
    //java 传过来的页面code
    public static final String KEY_PAGE_CODE = "pager_code";
    public static final String KEY_NET_HOST = "show_time_host";
    //本地缓存播放记录
    public static final String KEY_PLAYER = "player_recode";

    //每个ttslide的最大录制时间
    public static final String KEY_MAX_TIME = "max_time";
    //视频文件路径
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_VIDEO_ROATE = "video_roate";
    public static final String KEY_ACTIVITYID = "activity_id";
    public static final String KEY_STUDENTID = "syudent_id";
    //sp首次登录的标志
    public static final String KEY_SP_FRIST = "sp_frist";
}
