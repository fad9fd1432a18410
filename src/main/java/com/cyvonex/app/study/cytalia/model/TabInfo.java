/*
 * Groups the lists for the top area and their item types; every type is Serializable and kept from
 * shrinking by @Keep.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TabInfo implements Serializable {
    //顶部搜索下面的tab
    public List<Tab> tabs;
    //左右两边广告
    public List<LeftAd> leftAds;
    //搜索右边关键词
    public List<KeyWord> keyWords;
    //学习报告条
    public List<RightRecommend> rightRecommends;

    @Keep
    public class Tab implements Serializable {
        public String title;
        public int type;//类型1：学习报告；2：首页；3：话题；4：秒驴课堂  ... 后面有新的在增加
        public Tip tip;
        public boolean defaultShow;//默认展示
        /**
         * weight and sort are two separate integers kept on each tab.
         */
        public int weight;
        public int sort;

        /**
         * Tip is itself inner to Tab, so each Tip belongs to a Tab instance, which in turn belongs
         * to a TabInfo.
         */
        @Keep
        public class Tip implements Serializable {
            public String type;
            public String id;
            public String value;

            public boolean canShow; // true 表示可以显示
        }
    }
    @Keep
    public class LeftAd implements Serializable {
        public String url;
        public String image;
        public String traceId;
        public String buryPoint;
    }
    @Keep
    public class KeyWord implements Serializable {
        public String link;
        public String title;
        public String color;
    }
    @Keep
    public class RightRecommend implements Serializable {
        public String url;
        public String squareImage;
        public String rectangleImage;
        public String subTitle;
        public String title;
        public String tag;
        public String buryPoint;
    }

}
