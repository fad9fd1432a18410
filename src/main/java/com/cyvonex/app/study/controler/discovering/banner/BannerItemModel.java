/*
 * Field-only banner entry; @Keep stops shrinking tools from renaming or removing the class.
 */
package com.cyvonex.app.study.controler.discovering.banner;

import androidx.annotation.Keep;

@Keep
public class BannerItemModel {
    public String imageUrl;
    public String link;
    public String id;
    public String name;
    public String code;
    public String matchUgId;
    public String tTraceId;
}
