/*
 * Holds one banner entry's image, link and identifiers as parsed data, kept whole by @Keep.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

@Keep
public class BannerItem {

    public String id;
    public String imageUrl;
    public String code;
    public String link;
    public String tTraceId;
    public String matchUgId; // 用户推荐实验
}
