// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.beans): wallet server request 9 (answers failure: see BaseBean).
package com.baidu.wallet.personal.beans;

import com.baidu.wallet.core.beans.BaseBean;

public class ReceiveMoneyBean extends BaseBean {
    public ReceiveMoneyBean(int beanId) {
        super(beanId);
    }

}
