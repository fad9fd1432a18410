/*
 * Plain data for one video card: id, texts, cover and detail links, and preformatted view and
 * praise counts.
 */
package com.cyvonex.app.study.controler.discovering.template.video;

import androidx.annotation.Keep;

@Keep
public class VideoInfo {
    public String id;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String detailUrl;
    // 热度配置
    public String viewTotalStr;
    public String praiseTotalStr;
}
