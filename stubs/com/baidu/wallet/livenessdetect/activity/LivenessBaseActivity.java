// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.activity): base of the liveness screen: the caller's request and the dialog message.
package com.baidu.wallet.livenessdetect.activity;

import android.os.Bundle;

import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.livenessdetect.SapiLivenessRecogManager;
import com.baidu.wallet.livenessdetect.base.LivenessRecogDTO;

public abstract class LivenessBaseActivity extends BeanActivity {
    public LivenessRecogDTO livenessRecogDTO;
    public String mDialogMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        livenessRecogDTO = SapiLivenessRecogManager.getInstance().getLivenessRecogDTO();
        super.onCreate(savedInstanceState);
    }
}
