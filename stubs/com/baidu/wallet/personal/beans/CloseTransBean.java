// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.beans): wallet server request 2 (answers failure: see BaseBean).
package com.baidu.wallet.personal.beans;

import com.baidu.wallet.core.beans.BaseBean;

public class CloseTransBean extends BaseBean {
    public CloseTransBean(int beanId) {
        super(beanId);
    }

    private String orderNo;
    private String token;

    public void setParams(String orderNo, String token) {
        this.orderNo = orderNo;
        this.token = token;
    }
}
