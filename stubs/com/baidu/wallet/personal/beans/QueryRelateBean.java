// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.beans): wallet server request 528 (answers failure: see BaseBean).
package com.baidu.wallet.personal.beans;

import com.baidu.wallet.core.beans.BaseBean;

public class QueryRelateBean extends BaseBean {
    public QueryRelateBean(int beanId) {
        super(beanId);
    }

    private String queryKey;

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }
}
