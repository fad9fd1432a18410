// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.fingerprint.bean): makes the fingerprint requests by id
// (768 register challenge, 769 register result, 770 close).
package com.baidu.wallet.paysdk.fingerprint.bean;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

public class FingerprintBeanFactory {
    private static final FingerprintBeanFactory INSTANCE = new FingerprintBeanFactory();

    public static FingerprintBeanFactory getInstance() {
        return INSTANCE;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        switch (beanId) {
            case 768:
                return new FidoRegisterBean(beanId);
            case 769:
                return new FidoRegisterResultBean(beanId);
            default:
                return new BaseBean(beanId);
        }
    }
}
