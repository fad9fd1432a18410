// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.fingerprint.bean): sends the fingerprint registration
// answer to the wallet server (answers failure: see BaseBean).
package com.baidu.wallet.paysdk.fingerprint.bean;

import com.baidu.wallet.core.beans.BaseBean;

public class FidoRegisterResultBean extends BaseBean {
    private String mfacResponse;

    public FidoRegisterResultBean(int beanId) {
        super(beanId);
    }

    public void setMfacResponse(String mfacResponse) {
        this.mfacResponse = mfacResponse;
    }
}
