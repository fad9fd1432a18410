/*
 * Integer status codes for class playback, running from unknown through ready, loading, playing,
 * paused, finished and error.
 */
package com.cyvonex.aiplayback.gsymedia.constant;

public class PBClassStatus {

    public final static int UnKnow = -1;//默认

    public final static int Ready = 1;//上课准备就绪
    public final static int Loading = 2;//加载中

    public final static int Playing = 3;//播放中
    public final static int Paused = 4;//暂停

    public final static int Finished = 5;//播放完成

    public final static int Error = 6;//发生错误状态

}
