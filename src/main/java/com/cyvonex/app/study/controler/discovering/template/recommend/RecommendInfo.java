/*
 * Plain data holder for one recommendation row; @Keep stops code shrinking from removing or
 * renaming its fields.
 */
package com.cyvonex.app.study.controler.discovering.template.recommend;

import androidx.annotation.Keep;

/**
 * @description 推荐菜单项
 */
@Keep
public class RecommendInfo {
    public String title;
    public String subtitle;
    public String imgUrl;
    public String url;
}
