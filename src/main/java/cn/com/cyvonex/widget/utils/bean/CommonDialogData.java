/*
 * Holds the settings for one common dialog as public fields. They cover the type, the title and
 * body text, the left and right button labels with their route strings, and click listeners for
 * the two buttons and the close button. Three flags set the close button, tapping outside to
 * cancel, and full-window display. canCancel and isFullWindow start as true, the other booleans as
 * false, and the references as null.
 */
package cn.com.cyvonex.widget.utils.bean;

import android.view.View;

public class CommonDialogData {

    /**
     * 弹框的尺寸
     */
    public enum DialogSize {
        COMMON,
        MEDIUM,
        BIG
    }

    /**
     * 弹框的类型
     */
    public enum DialogType {
        SHOW_IMG,
        SHOW_TITLE,
        SHOW_IMG_CRY
    }

    /**
     * 弹框的类型
     */
    public DialogType type;

    /**
     * 弹框的尺寸
     */
    public DialogType size;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String content;

    /**
     * 右按钮
     */
    public String right;

    /**
     * 左按钮
     */
    public String left;

    /**
     * 左按钮的路由地址
     */
    public String leftRouter;

    /**
     * 右按钮的路由地址
     */
    public String rightRouter;

    /**
     * 设置是否显示右上角的关闭按钮
     */
    public boolean showClose;

    /**
     * 是否可以点击外部关闭
     */
    public boolean canCancel = true;

    /**
     * 是否大图
     */
    public boolean isBig;

    /**
     * 右按钮事件
     */
    public View.OnClickListener rightClick;

    /**
     * 左按钮事件
     */
    public View.OnClickListener leftClick;

    /**
     * 关闭事件
     */
    public View.OnClickListener closeClick;

    /**
     * 是否全屏显示
     */
    public boolean isFullWindow = true;
}
