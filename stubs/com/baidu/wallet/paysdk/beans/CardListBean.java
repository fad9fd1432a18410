// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.beans): asks the wallet server for the bound cards (answers failure: see BaseBean).
package com.baidu.wallet.paysdk.beans;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.paysdk.datamodel.SourceFlag;

public class CardListBean extends BaseBean {
    private SourceFlag sourceFlag;

    public CardListBean(int beanId) {
        super(beanId);
    }

    public void setSourceFlag(SourceFlag sourceFlag) {
        this.sourceFlag = sourceFlag;
    }
}
