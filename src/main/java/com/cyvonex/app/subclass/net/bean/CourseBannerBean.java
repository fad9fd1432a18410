package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

@Keep
public class CourseBannerBean {
    /**
     * Identifies one banner among the others; sort, not this value, sets the display position.
     */
    public String identification;//唯一标识
    //1:课程广告
    //2  单品购买
    //3 入学考
    //4:KHMO
    //5 年品购买
    //6 涨级享返现
    //7 初级词汇展示
    //8 初级词汇练习
    //9 初级语法展示
    //10 初级语法短练习
    public int sort;//排序
    /**
     * May be empty, in which case there is no label text to show.
     */
    public String labelText;// 标签文案	String 	为空	标签文案
    public String iconUrl;//图标url
    public String pendantUrl;//挂件url
    public String title;//标题
    /**
     * Title font weight, kept as a String like the rest of the text fields.
     */
    public String weight;//标题字重
    public String jumpLink;//跳转链接
    public String buryPoint;//埋点
    /**
     * Tracking value for the page the banner leads to, separate from buryPoint, which belongs to
     * the banner itself.
     */
    public String capacity;//承接埋点
    public String iconBubbleText;//	String 	badge icon泡泡背景文案
}
