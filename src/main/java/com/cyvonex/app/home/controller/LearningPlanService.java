/*
 * Exposes an ARouter provider at "/class/learningplan/confirm" that confirms the current user's
 * learning plan and opens links. confirm sends the user id to LearningPlanApi and passes the
 * result to LearningPlanConfirmObserver. handleUrl reloads the top web activity's page when its
 * URL already contains the link's path; otherwise, or if that check fails, it routes to the link
 * with the stored context.
 */
package com.cyvonex.app.home.controller;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import common.app.base.router.AppRouter;
import common.app.modules.account.user.UserInfoManager;
import common.app.modules.home.controller.LearningPlanConfirmObserver;
import common.app.modules.home.network.api.LearningPlanApi;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@Route(path = "/class/learningplan/confirm")
public class LearningPlanService implements IProvider {

    /**
     * Set by init; confirm and handleUrl both depend on init having run first.
     */
    public Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    public void confirm() {
        // throttleFirst passes the first emission and drops any others within the next 2 seconds.
        LearningPlanApi.confirmLearningPlan(UserInfoManager.getInstance(mContext).getUserId())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new LearningPlanConfirmObserver(this));
    }

    public final void handleUrl(Uri uri){
        // The top activity is inspected only when at least one activity is alive.
        if (BaseActivityLifecycle.getActivityCount() > 0) {
            Activity top = BaseActivityLifecycle.getTopActivity();
            if (top == null) {
                return;
            }
            if (top instanceof BaseWebViewActivity) {
                try {
                    // The field is declared on BaseWebViewActivity, so subclasses that inherit
                    // webView are read as well.
                    Field webViewField = BaseWebViewActivity.class.getDeclaredField("webView");
                    webViewField.setAccessible(true);
                    // Any failure reading the field (missing field, wrong type, null view) is
                    // caught and falls through to plain navigation.
                    HybridWebView webView = (HybridWebView) webViewField.get(top);
                    String url = webView.getUrl();
                    // A page at "…/plan/detail?id=1" with a link path "/plan/detail" matches, so
                    // the page reloads and no new screen opens.
                    if (!TextUtils.isEmpty(url) && null != uri && null != uri.getPath() && webView.getUrl().contains(uri.getPath())) {

                        webView.reload();

                        return;
                    }
                } catch (Exception e) {

                }
            }
        }
        // Fallback for no activity, a non-web top activity, no path match or a caught exception.
        AppRouter.getInstance().build(uri).navigation(mContext);
    }

}
