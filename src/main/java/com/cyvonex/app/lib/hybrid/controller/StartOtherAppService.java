/*
 * Opens another app from a routed call. It first tries the given package's launch intent, then
 * falls back to viewing the URL, recording success (1) or failure (0) through PopupTracker. init
 * must run first, because the failure toast uses the stored context.
 */
package com.cyvonex.app.lib.hybrid.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import ui.ToastUtils;

import app.tracking4.PopupTracker;

@Route(path = "/app/openscheme")
public class StartOtherAppService implements IProvider {
    private Context mContext;



    @Override
    public void init(Context context) {
        mContext = context;
    }

    public void toopenscheme(@Parameter(name = "url") String url , @Parameter(name = "packageName") String packageName){
        Activity activity = BaseActivityLifecycle.getTopActivity();
        // With no usable top activity, failure is recorded right away. The activity passed there
        // may be null.
        if (activity == null || activity.isFinishing()){
            PopupTracker.trackPopupSkip(activity, 0);
            return;
        }

        //  首选 通过包名启动 APP
        if (!TextUtils.isEmpty(packageName)){
            // Null when the package is not installed or has no launcher activity, so control falls
            // through to the URL.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null){
                activity.startActivity(intent);
                PopupTracker.trackPopupSkip(activity, 1);
                return;
            }
        }



        // 如果包名为空或者未安装对应APP 再用url尝试启动
        if (!TextUtils.isEmpty(url)){
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Any exception while parsing or starting the intent, such as no activity handling
                // the URI, is swallowed and ends in the failure path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                PopupTracker.trackPopupSkip(activity, 1);
                return;
            } catch (Exception e) {
            }
        }

        // 都尝试启动了 但是都 失败
        PopupTracker.trackPopupSkip(activity, 0);
        ToastUtils.show(mContext,"跳转失败，请检查是否安装对应APP");
    }


}
