/*
 * Adds integer flags for help toasts (301, 302) and star changes (401, 402) to those inherited
 * from VKMessageFlagConstant.
 */
package cn.com.cyvonex.lightning.utils;

import com.cn.cyvonex.vkmessage.utils.VKMessageFlagConstant;

public class FlagUtils extends VKMessageFlagConstant {

    public final static int FLAG_HELP_TOAST_STUDENT = 301;
    public final static int FLAG_HELP_TOAST_TEACHER = 302;

    public final static int FLAG_STAR_ADD = 401;
    public final static int FLAG_STAR_REMOVE = 402;

}
