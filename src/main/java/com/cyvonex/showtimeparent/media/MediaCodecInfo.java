/*
 * Plain holder bundling a media path, its MediaExtractor, and integer cut point, cut duration and
 * duration values.
 */
package com.cyvonex.showtimeparent.media;

import android.media.MediaExtractor;

public class MediaCodecInfo {
    public String path;// 播發需要的參數，只有一個播放入口
    public MediaExtractor extractor;//初始化提取器
    public int cutPoint;//播放rang
    public int cutDuration;//播放rang
    public int duration;//播放rang
}
