// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core): wallet screen with a title bar: its content is the layout of onBindLayoutId, handed to init.
package com.baidu.wallet.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.wallet.core.beans.BeanActivity;

public abstract class BaseActionBarActivity extends BeanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(onBindLayoutId(), null);
        setContentView(root);
        init(root);
    }

    public boolean isStrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public abstract int onBindLayoutId();

    public abstract void init(View actRootView);

    @Override
    public void handleResponse(int beanId, Object response, String msg) {
    }
}
