/*
 * Route provider at /class/openclassdelegate that shows a fixed short toast message.
 */
package com.cyvonex.app.router.replace;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

@Route(path = "/class/openclassdelegate")
public class OpenClassLiveReplaceService implements IProvider {
    private static String msg = "您好，手机上暂不支持互动公开课的播放，请您去PC或者iPad体验~";
    public Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Reads mContext, which is null until init runs.
     */
    public void toast(){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
