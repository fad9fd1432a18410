/*
 * ARouter provider at /user/privacy/policy/protocol that reports the user-protocol agreement from
 * GuidePrefs. It reads with the context saved by init, so init must run first.
 */
package com.cyvonex.app.guide;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import app.config6.GuidePrefs;

@Route(path = "/user/privacy/policy/protocol")
public class ProtocolStatusService implements IProvider {

    private Context mContext;

    public boolean getProtocolStatus() {
        return GuidePrefs.isAgreeUserProtocol(mContext);
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
