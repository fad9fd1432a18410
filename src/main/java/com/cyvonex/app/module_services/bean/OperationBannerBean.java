/*
 * Carries one banner's title, subtitle, picture URL, picture action, capacity, buryPoint string
 * and tags, where each tag holds a capacity and a text.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OperationBannerBean {

    public String capacity;
    public String title;
    public String subTitle;
    public String pictureUrl;
    public String pictureAction;
    public List<TagsBean> tags;
    public String buryPoint;

    @Keep
    public static class TagsBean {
        public String capacity;
        public String text;
    }

}
