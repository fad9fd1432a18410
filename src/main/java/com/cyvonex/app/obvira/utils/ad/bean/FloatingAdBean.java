package com.cyvonex.app.obvira.utils.ad.bean;

/**
 * 广告配置数据Bean
 */
public class FloatingAdBean {

    /**
     * 首页展示状态
     */
    public boolean homePageshow;
    /**
     * 我的页面展示状态
     */
    public boolean myPageshow;
    /**
     * 展示图片地址
     */
    public String imgUrl;
    /**
     * 跳转地址
     */
    public String jumpLink;
}
