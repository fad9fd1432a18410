// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): a failed request as an event.
package com.baidu.wallet.core.beans;

public class BeanErrorContent {
    private final int beanId;
    private final int ret;
    private final String msg;

    public BeanErrorContent(int beanId, int ret, String msg) {
        this.beanId = beanId;
        this.ret = ret;
        this.msg = msg;
    }

    public int getBeanId() {
        return beanId;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
