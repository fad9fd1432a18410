package cn.com.cyvonex.widget.utils.bean;

import java.util.List;

/**
 * 防和谐对话框数据实体
 */

public class VKDialogBean {

    /**
     * These fields are int codes, not booleans. See each field's note for the values 1, 2 and 3.
     */
    public int type; //3 : 用盖子优惠券；1: 普通弹框，2：不可关闭弹框
    public String title;//弹框显示的文字
    public String content;//接口返回的文字
    public int cancleable;// 1 能关闭，2 不能关闭
    public int close;//1 有关闭按钮，2 没关闭按钮

    public List<ButtonBean> buttons;//按钮信息

    public static class ButtonBean{
        public String title;//按钮文字
        public String router;//按钮跳转路由
        /**
         * Whether the button is highlighted: 1 means highlighted, 2 means not.
         */
        public int status;//1 : 高亮，2：不高亮
    }
}
