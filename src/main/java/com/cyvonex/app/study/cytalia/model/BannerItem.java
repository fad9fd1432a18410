/*
 * Plain data holder for one banner, with public fields only, kept by @Keep so the field names
 * survive code shrinking.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

@Keep
public class BannerItem {
    public String name;
    public String link;
    public String code;
    /** 图片链接 */
    public String imageUrl;
    /** 标题 */
    public String title;
    /** 副标题 */
    public String content;
    /** 另：图片id */
    public String id;
    public String tTraceId;
    public String matchUgId;
}
