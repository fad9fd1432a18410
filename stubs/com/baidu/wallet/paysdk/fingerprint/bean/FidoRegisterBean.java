// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.fingerprint.bean): asks the wallet server for a
// fingerprint registration challenge (answers failure: see BaseBean).
package com.baidu.wallet.paysdk.fingerprint.bean;

import com.baidu.wallet.core.beans.BaseBean;

public class FidoRegisterBean extends BaseBean {
    private String password;
    private String seed;
    private String pwProxy;

    public FidoRegisterBean(int beanId) {
        super(beanId);
    }

    public void setParams(String password, String seed, String pwProxy) {
        this.password = password;
        this.seed = seed;
        this.pwProxy = pwProxy;
    }
}
