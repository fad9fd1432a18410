/*
 * Usage data for AI chat: used and total counts, an exchange URL and two flags, kept through code
 * shrinking.
 */
package com.cyvonex.aichat.zalrera.home.bean;

import androidx.annotation.Keep;

@Keep
public class AiInfoBean {

    /**
     * 已使用次数
     */
    public int usedCount;
    /**
     * 总的次数
     */
    public int totalCount;
    /**
     * 陪聊的url，判断是否可以兑换
     */
    public String exchangeUrl;
    /**
     * 是否可以兑换陪聊
     */
    public boolean canExchange;
    public boolean insufficient;


}
