// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.beans): makes the personal-centre requests by id (2 close, 3 close transfer, 9 receive money, 528 related orders).
package com.baidu.wallet.personal.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

public class PersonalBeanFactory {
    private static final PersonalBeanFactory INSTANCE = new PersonalBeanFactory();

    public static PersonalBeanFactory getInstance() {
        return INSTANCE;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        switch (beanId) {
            case 2:
                return new CloseTransBean(beanId);
            case 3:
                return new CloseTransAccountBean(beanId);
            case 9:
                return new ReceiveMoneyBean(beanId);
            case 528:
                return new QueryRelateBean(beanId);
            default:
                return new BaseBean(beanId);
        }
    }
}
