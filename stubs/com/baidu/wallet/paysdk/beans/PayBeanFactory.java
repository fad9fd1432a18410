// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.beans): makes the pay requests by id (599 card list).
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

public class PayBeanFactory {
    private static final PayBeanFactory INSTANCE = new PayBeanFactory();

    public static PayBeanFactory getInstance() {
        return INSTANCE;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        return beanId == 599 ? new CardListBean(beanId) : new BaseBean(beanId);
    }
}
