/*
 * Routes the "/share/open/miniprogram" path to opening a WeChat mini program. After ARouter calls
 * init with a context, tominiprogram checks that the WeChat package is installed. If it is not, it
 * shows a toast and stops; otherwise it passes the id and path to ShareUtils.launchMiniProgram.
 */
package com.cyvonex.app.share.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.app.share_sdk.R;

import wechat.UserSessionHolder;
import ui.ToastUtils;

@Route(path = "/share/open/miniprogram")
public class ToMiniProgramService implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    public void tominiprogram(@Parameter(name = "username") String username, @Parameter(name = "path") String path) {
        // An empty or null username stops without any message.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        try {
            // A null path becomes empty, which opens the mini program's home page.
            mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (path == null) {
                path = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(mContext, mContext.getString(R.string.lib_share_errcode_no_weixin_app));
            return;
        }
        ShareUtils.getInstance(mContext).launchMiniProgram(UserSessionHolder.getInstance().getWxApi(), path, username);
    }
}
