/*
 * Plain data holder for a dialog's text, title, close button, left and right button labels with
 * click listeners or route strings, and cancel and size flags; fields are public and set directly,
 * and canCancel and isFullWindow default to true.
 */
package com.cyvonex.appengine.entrace.bean;

import android.view.View;

public class CommonDialogData {

    public String content; //中心文字
    public String title; //标题

    public DialogType size;
    public DialogType type;
    public boolean showClose; //是否显示关闭按钮


    public String left; //左侧按钮文案
    public View.OnClickListener leftClick; //左侧按钮点击
    public String leftRouter; //左侧按钮直接路由打开

    public String right; //右侧按钮文案
    public View.OnClickListener rightClick; //右侧按钮点击
    public String rightRouter;//右侧按钮路由打开

    public View.OnClickListener closeClick; //右上角关闭按钮事件

    public boolean canCancel = true;

    public boolean isBig;

    public boolean isFullWindow = true;


    public enum DialogType {
        SHOW_IMG,     SHOW_TITLE,     SHOW_IMG_CRY
    }

    public enum DialogSize{
        COMMON,
        MEDIUM,
        BIG
    }


}
