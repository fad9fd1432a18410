/*
 * Video or article card data whose title and subtitle default to empty strings.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoItem implements Serializable {
    //视频地址or文章地址
    public String action;
    //文章，直播
    public String recommendType;
    //视频封面地址
    public String image;
    public String videoTag;
    //视频标签跳转链接
    public String videoTagId;
    public String id;
    /**
     * title and subTitle start as empty strings rather than null when they are never assigned.
     */
    public String title = "";
    public String subTitle = "";
    public String viewTotalStr;
    public String praiseTotalStr;

    public String detailUrl;
    //视频封面横线
    public int horizontal;

    public int localImageHeight;
    //视频红标显示本地处理
    public Boolean localRedTagIsShow = null;

    //视频红标用于本地判断是否显示
    public String getLocalRedTagIdHelper() {
        return videoTagId;
    }
}
