// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): base screen of the wallet: answers of its requests arrive in handleResponse/handleFailure.
package com.baidu.wallet.core.beans;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.dialog.PromptDialog;

public abstract class BeanActivity extends Activity implements IBeanResponseCallback {
    public BeanActivity mAct;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
    }

    public Activity getActivity() {
        return this;
    }

    public void initActionBar(String titleName) {
        setTitle(ResUtils.getString(this, titleName));
    }

    public abstract void handleResponse(int beanId, Object response, String msg);

    public void handleFailure(int beanId, int errorCode, String msg) {
        GlobalUtils.toast(this, msg);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String message) {
        handleResponse(beanId, response, message);
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
        handleFailure(beanId, errCode, errMsg);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = ProgressDialog.show(this, null, "加载中...", true, false);
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new PromptDialog(this);
    }
}
