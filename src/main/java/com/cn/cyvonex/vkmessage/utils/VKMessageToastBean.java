/*
 * Plain mutable holder with no validation: until set, msg is null and delay and bgType are 0, so
 * an unset toast has a zero duration.
 */
package com.cn.cyvonex.vkmessage.utils;

/** A toast of VKMessageView: its text, how long it shows (ms) and its background (301 smile, else cry). */
public class VKMessageToastBean {
    private String msg;
    private long delay;
    private int bgType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }
}
