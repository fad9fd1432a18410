/*
 * Plain data holder with public mutable fields for a node-based progress bar (node count,
 * progress, background, node and start and end foreground colours), the left-side UI offset, the
 * exit dialog texts and the close icon. Numeric fields default to -1, except showProgress at 1,
 * and colour strings default to opaque black.
 */
package com.cyvonex.zalrera.media.bean;

public class VEProgressBean {
    //默认黑色
    public static final String DEFAULT_COLOR = "#FF000000";
    public static final String DEFAULT_VALUE = "";
    //总结点数
    public int totalNode = -1;
    //进度
    public float progress = -1;
    //进度条背景色
    public String bgColor = DEFAULT_COLOR;

    //进度起始色
    public String fgStartColor = DEFAULT_COLOR;

    //进度结束色
    public String fgEndColor = DEFAULT_COLOR;

    //进度条背景结点颜色
    public String bgNodeColor = DEFAULT_COLOR;

    //进度条前景点结点颜色
    public String fgNodeColor = DEFAULT_COLOR;

    //是否用默认退出样式
    public int backType = -1;

    //左侧UI距离顶部高度
    public float top = -1;

    //是否显示退出弹窗
    public int showCloseAlert = -1;

    //弹窗文字
    public String alertMsg = DEFAULT_VALUE;

    //弹窗左端文字
    public String alertLeftBtn = DEFAULT_VALUE;

    //弹窗右端文字
    public String alertRightBtn = DEFAULT_VALUE;

    //是否显示右侧close图标
    public int showRightIcon = -1;
    //是否显示进度条
    public int showProgress = 1;
}
