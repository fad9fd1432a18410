// Stand-in for the Baidu wallet SDK (com.baidu.apollon.beans): answer of a wallet server request (bean).
package com.baidu.apollon.beans;

public interface IBeanResponseCallback {
    void onBeanExecFailure(int beanId, int errCode, String errMsg);

    void onBeanExecSuccess(int beanId, Object response, String message);
}
