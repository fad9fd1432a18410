/*
 * Integer flags for the pre-class dialogs, offset from a 10000 base so FLAG_DIALOG_FORCEQUIT is
 * 10204 and the rest run up to 10209; inherited message constants stay reachable through this
 * class.
 */
package cn.com.cyvonex.vkpreclass.utils;

import com.cn.cyvonex.vkmessage.utils.VKMessageFlagConstant;

public class FlagUtils extends VKMessageFlagConstant {
    public static final int FLAG_PRE_DIALOG = 10000;//预约弹窗flag
    public static final int FLAG_DIALOG_FORCEQUIT = FLAG_PRE_DIALOG+204;//强制退出教室
    public static final int FLAG_DIALOG_QUIT = FLAG_PRE_DIALOG+205;//退出弹窗
    public static final int FLAG_DIALOG_EXIT = FLAG_PRE_DIALOG+206;
    public static final int FLAG_DIALOG_NET_CHANGE = FLAG_PRE_DIALOG+207;//网络变化弹框
    public static final int FLAG_DIALOG_ENTER_ERROR = FLAG_PRE_DIALOG+208;//进入教室失败弹窗
    public static final int FLAG_DIALOG_NET_4G = FLAG_PRE_DIALOG+209;//进入教室 4G 状态的弹窗

    /**
     * Unlike the dialog flags above, this value is a plain 212, not an offset from
     * FLAG_PRE_DIALOG.
     */
    public static final int FLAG_DIALOG_PRE_ENTER_CLASSROOM = 212;// 预加载阶段进入教室
}
