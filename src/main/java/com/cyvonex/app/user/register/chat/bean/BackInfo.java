/*
 * Pairs a string submitted to the backend with a separate CharSequence shown to the user.
 */
package com.cyvonex.app.user.register.chat.bean;

public class BackInfo {
    /**
     * 返回值，用于提交给后台
     */
    public String text;
    /**
     * 显示值
     */
    public CharSequence show;

    public BackInfo(String text,CharSequence show){
        this.text = text;
        this.show = show;
    }
}
